package com.jalsania.base.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern alphaNumPattern = Pattern.compile("^[0-9a-zA-Z\\\\u0000-\\\\u00FF]+$");

    private static Pattern carNumPattern = Pattern.compile("^[京,津,渝,沪,冀,晋,辽,吉,黑,苏,浙,皖,闽,赣,鲁,豫,鄂,湘,粤,琼,川,贵,云,陕,甘,陇,青,台,内蒙古,桂,宁,新,藏,澳,军,海,航,警][A-Z][0-9,A-Z]{5}$");

    private static Pattern integerPattern = Pattern.compile("^[-\\+]?[\\d]*$");

    /**
     * Emoji 表情字符的正则
     */
    private static Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * 空白符号,包括tab,换行和制表符
     */
    private static Pattern blankPattern = Pattern.compile("\t|\r|\n|\\s*");

    /**
     * 单子符串执行format，底层调用String.format(Local.US, format, params)
     */
    public static String format(String format, Object... params) {
        if (format == null) {
            return "";
        }
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null || "null".equals(params[i].toString().toLowerCase())) {
                params[i] = "";
            }
        }
        return String.format(Locale.US, format, params);
    }

    /**
     * 多字符串拼接
     */
    public static String join(Object... params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(params.length * 16);
        Object tmp;
        for (int i = 0; i < params.length; i++) {
            tmp = params[i];
            if (tmp != null) {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    /**
     * 数字,字母
     */
    public static boolean checkPwd(String s) {
        return (alphaNumPattern.matcher(s).find());
    }

    /**
     * 以空代null
     */
    public static String makeSafe(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String str) {
        return makeSafe(str).length() == 0;
    }

    /**
     * 手机号脱敏
     */
    public static String mobileDesensitization(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 银行卡截断位数
     *
     * @param begins 保留的前几位
     * @param end    保留的后几位
     */
    public static String replaceString(String str, int begins, int end) {
        return str.replaceAll("(?<=\\d{" + begins + "})\\d(?=\\d{" + end + "})", "*");
    }

    /**
     * 身份证号脱敏
     */
    public static String cardNumDesensitization(String card) {

        if (TextUtils.isEmpty(card)) {
            return "";
        }

        if (card.length() < 2) {
            return card;
        }

        //取得字符串长度
        int length = card.length() - 2;

        //创建BUFFER字符串
        String symbol = "";

        //用循环添加通配符
        for (int i = 0; i < length; i++) {
            symbol += "*";
        }

        //返回拼接后的字符串
        return card.substring(0, 1) + symbol + card.substring(card.length() - 1);
    }

    /**
     * 赋予框禁止键盘输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText et) {
        //过滤
        SpaceBlockingFilter filter = new SpaceBlockingFilter();
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), filter});
    }

    static class SpaceBlockingFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String string = "" + source;
            if (string.contains(" ")) {
                //过滤掉空格
                return string.replace(" ", "");
            }
            return null;
        }
    }

    public static boolean isInteger(String str) {
        return integerPattern.matcher(str).matches();
    }

    /**
     * 车牌号
     */
    public static boolean isCarNum(String carNum) {
        return carNumPattern.matcher(carNum).matches();
    }


    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static boolean isChinese(String name) {

        if (name == null) {
            return false;
        }

        char[] charList = name.toCharArray();

        for (char cc : charList) {
            if (isChinese(cc)) {
                return true;
            }
        }

        return false;
    }

    public static String replaceBlank(String source) {
        if (source != null) {
            return blankPattern.matcher(source).replaceAll("");
        } else {
            return "";
        }
    }

    public static String nickName(String name) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (name.length() > 16) {
            name = name.substring(0, 16) + "...";
        }

        return name;
    }

    public static boolean isDigitsOnly(String number) {

        if (TextUtils.isEmpty(number)) {
            return false;
        }

        return TextUtils.isDigitsOnly(number);
    }

    public static String getSplitString(String amount) {

        if (isEmpty(amount)) {
            return "";
        }

        String result = "";

        if (amount.contains(".")) {

            String[] split = amount.split("\\.");

            if (split.length < 2 || Integer.parseInt(split[1]) == 0) {
                result = split.length > 0 ? split[0] : "";
            } else {
                result = amount;
            }
        }

        return result;
    }

    public static String nickName(String name, int count) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (name.length() > count) {
            name = name.substring(0, count) + "...";
        }

        return name;
    }

    public static boolean isDoubleOnly(String amount) {

        if (TextUtils.isEmpty(amount)) {
            return false;
        }

        return isDoubleOrFloat(amount);
    }

    public static boolean isDoubleOrFloat(String str) {

        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");

        Matcher matcher = pattern.matcher(str);

        if (matcher.matches()) {
            return true;
        }

        return false;
    }

    public static boolean isEmoji(CharSequence source) {
        return emojiPattern.matcher(source).find();
    }

    public static String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 网络资源
     */
    public static boolean isNetWorkSource(String source) {

        if (!TextUtils.isEmpty(source) && source.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    public StringUtils() {
    }

    /**
     * 获取字符串中子字符串的数量
     *
     * @param src 源字符串
     * @param sub 子字符串
     */
    public static int getSubCount_2(String src, String sub) {
        int index = 0;
        int count = 0;
        while (true) {
            index = src.indexOf(sub, index);
            if (index != -1) {
                ++count;
                index += sub.length();
            } else {
                break;
            }
        }
        return count;
    }

}
