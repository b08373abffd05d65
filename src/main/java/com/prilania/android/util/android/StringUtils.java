/*
 * Static string helpers for masking card and phone numbers, null-safe formatting, numeric, emoji,
 * Chinese and whitespace checks, joining, and truncation with an ellipsis. Most methods answer
 * null or empty input with an empty string or false. isEmpty builds on makeSafe, and the regex
 * checks use patterns precompiled in static fields.
 */
package com.prilania.android.util.android;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtils {
    public StringUtils() {
    }

    private static Pattern integerPattern = Pattern.compile("^[-\\+]?[\\d]*$");
    /**
     * Because the quantifier is *, an empty string or a lone sign matches; the decimal pattern
     * accepts any mix of dots and digits, so "1.2.3" or "." also pass isDoubleOrFloat and
     * isDoubleOnly.
     */
    private static Pattern doubleOrFloatPattern = Pattern.compile("^[-\\+]?[.\\d]*$");
    /**
     * Flags 2 | 64 are Pattern.CASE_INSENSITIVE and Pattern.UNICODE_CASE.
     */
    private static Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 2 | 64);

    /**
     * 脱敏：只保留首尾字符，中间用*代替
     */
    public static String cardNumDesensitization(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        if (cardNum.length() < 2) {
            return cardNum;
        }
        String str = "";
        // Masks length minus 2 characters: "123456" becomes "1****6", and a two-character input
        // gets no stars and comes back unchanged.
        for (int i = 0; i < cardNum.length() - 2; i++) {
            str += "*";
        }
        return cardNum.substring(0, 1) + str + cardNum.substring(cardNum.length() - 1);
    }

    /**
     * 格式化字符串
     */
    public static String format(String originString, Object... args) {
        if (null == originString) {
            return "";
        }
        final int length = args.length;
        for (int i = 0; i < length; i++) {
            final Object obj;
            // A null argument, or one whose text is "null" in any case, is replaced by an empty
            // string in the args array itself, so an array passed explicitly is changed for the
            // caller.
            if (null == (obj = args[i])
                    || "null".equals(obj.toString().toLowerCase())) {
                args[i] = "";
            }
        }
        // Locale.US keeps the decimal point as "." whatever the device locale.
        return String.format(Locale.US, originString, args);
    }

    /**
     * 获取字符串的整数部分，如果没有小数部分，则返回整数部分，否则返回原字符串
     */
    public static String getSplitString(String str) {
        String result = "";
        if (!isEmpty(str) && str.contains(".")) {
            String parts[] = str.split("\\.");
            result = parts.length > 0 ? parts[0] : "";
            // "12.00" gives "12", "12.50" is returned whole, and "1." gives "1" because split
            // drops the trailing empty part; input without a dot returns an empty string, and a
            // non-numeric fraction makes parseInt throw.
            if (parts.length > 1 && Integer.parseInt(parts[1]) != 0) {
                result = str;
            }
        }
        return result;
    }

    /**
     * 查找某个字母(或字符串)在当前字符串中的个数
     */
    public static int getSubCount(String string, String substring) {
        int count = 0;
        int index = 0;
        // Matches are counted without overlap because the search resumes after each match: "aaaa"
        // contains "aa" twice.
        while ((index = string.indexOf(substring, index)) != -1) {
            index += substring.length();
            count++;
        }
        return count;
    }

    /**
     * 判断字符是否是汉字
     *
     * @param c 字符
     * @return 是否是汉字
     */
    public static boolean isChinese(char c) {
        // Only the basic CJK Unified Ideographs range U+4E00 to U+9FA5 counts; characters from
        // extension blocks return false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * 检测String是否全是数字
     *
     * @return 是否全是数字
     */
    public static boolean isDigitsOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return TextUtils.isDigitsOnly(str);

    }

    public static boolean isDoubleOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return isDoubleOrFloat(str);
    }

    /**
     * 判断是否是浮点型
     */
    public static boolean isDoubleOrFloat(String input) {
        return doubleOrFloatPattern.matcher(input).matches();
    }


    /**
     * 判断字符串中是否包含Emoji表情符号
     */
    public static boolean isEmoji(CharSequence input) {
        return emojiPattern.matcher(input).find();
    }

    public static boolean isEmpty(String text) {
        // Null counts as empty, but whitespace-only text does not; isSpace covers that case.
        return makeSafe(text).length() == 0;
    }

    /**
     * 判断是否是整型
     */
    public static boolean isInteger(String input) {
        return integerPattern.matcher(input).matches();
    }


    public static boolean isNetWorkSource(String source) {
        // The prefix test is case-sensitive, so "https" addresses pass and "HTTP" does not.
        if (!TextUtils.isEmpty(source) && source.startsWith("http")) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否全是空格
     */
    public static boolean isSpace(String str) {
        if (str == null) {
            return true;
        }
        // An empty string has no non-whitespace character, so it returns true.
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将某一类字符串拼接起来
     * ["1","2","3"] ","  ==>  1,2,3
     *
     * @param list      字符串列表
     * @param separator 分隔符
     */
    public static String join(List<String> list, String separator) {
        if (list == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            // The separator is added only once the builder holds text, so leading empty strings
            // add no separator: ["", "a"] joins to "a".
            if (builder.length() == 0) {
                builder.append(s);
            } else {
                builder.append(separator).append(s);
            }
        }
        return builder.toString();
    }


    /**
     * 判断字符串为null时返回空字符串
     */
    public static String makeSafe(String text) {
        return text == null ? "" : text;
    }
    public static String mobileDesensitization(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        // Each run of 11 digits keeps its first three and last four: "13812345678" becomes
        // "138****5678". Text with no such run is returned unchanged.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String nickName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int maxLength = 16;
        // Names longer than 16 chars are cut to 16 and get "...", so results are at most 19 chars.
        if (name.length() > maxLength) {
            return name.substring(0, maxLength) + "...";
        }
        return name;
    }

    /**
     * 判断字符串中是否有中文
     */
    public static boolean isChinese(String c) {
        if (c == null) {
            return false;
        }
        char[] ch = c.toCharArray();
        for (char a : ch) {
            if (isChinese(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 截取名字
     */
    public static String nickName(String name, int maxLength) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() > maxLength) {
            return name.substring(0, maxLength) + "...";
        }
        return name;
    }
}
