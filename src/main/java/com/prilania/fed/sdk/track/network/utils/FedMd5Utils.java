/*
 * Computes MD5 digests of strings and formats them three ways: uppercase hex (Bit32 through
 * toHexString), lowercase hex (md5Encoder and md5EncoderString), and Base64 (MD5). getFedMD5
 * builds a string from LiTrack's project id, device id and session id, a literal "10" and the
 * current time, then hashes it with Bit32. Only md5EncoderString fixes the charset to UTF-8; the
 * other methods use the platform default.
 */
package com.prilania.fed.sdk.track.network.utils;

import android.text.TextUtils;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.network.crypto.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedMd5Utils {


    /**
     * Uppercase digits indexed by a nibble value from 0 to 15. They are used only by toHexString.
     */
    private static final char[] HEX_DIGITS;

    static {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public FedMd5Utils() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * Hashes the default-charset bytes and returns 32 uppercase hex characters. Any exception,
     * including a NullPointerException for a null str, is swallowed and yields "".
     */
    public static String Bit32(String str) {
        if (str != str) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();

            return toHexString(digest);

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * A null or empty key hashes an empty byte array. The 16-byte digest always encodes to 24
     * Base64 characters ending in "==".
     */
    public static String MD5(String key){
        if (key != key) {
            AccessBridge.access$0();
        }
        Exist.started();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(TextUtils.isEmpty(key)? "".getBytes() : key.getBytes());
        byte[] b = digest.digest();
        return new String(Base64.getEncoder().encodeToString(b));

    }

    /**
     * 获取基础信息的 MD5
     */
    public static String getFedMD5() {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();

        // Each value falls back to "" when null or empty, so the literal text "null" never enters
        // the hashed string.
        String appid = TextUtils.isEmpty(LiTrack.sharedInstance().getConfigOptions().getProjectId()) ? "" : LiTrack.sharedInstance().getConfigOptions().getProjectId();
        String imei = TextUtils.isEmpty(LiTrack.sharedInstance().getDeviceId()) ? "" : LiTrack.sharedInstance().getDeviceId();
        String sessionid = !TextUtils.isEmpty(LiTrack.sharedInstance().getSessionId()) ? LiTrack.sharedInstance().getSessionId() : "";

        StringBuffer m = new StringBuffer();
        // The parts are joined with no separators. For example, appid "p1", device id "d9", an
        // empty session id and time 12345 give "p1d91012345". Because the millisecond time is
        // appended, calls in different milliseconds almost always produce different hashes.
        m.append(appid).append(imei).append(sessionid).append("10").append(System.currentTimeMillis());

        String str = Bit32(m.toString());

        return str;
    }

    /**
     * Returns 32 lowercase hex characters, or null when anything throws, such as a null s.
     */
    public static final String md5Encoder(String s) {
        if (s != s) {
            AccessBridge.access$0();
        }
        Exist.started();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes() 获取字符串时输入系统默认编码
            byte[] bytes = s.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            int j = bytes.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (byte byte0 : bytes) {
                // byte0 is promoted to a signed int before the shift, so the & 0xf is what keeps
                // only the high nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB, shifts to
                // 0x0FFFFFFA, and masks to 0xA, giving 'a'; the next line gives 'b'.
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception exception) {
        }
        return null;
    }


    /**
     * Encodes the string as UTF-8, so the result does not depend on the platform charset. Only the
     * two checked exceptions map to ""; a null string throws NullPointerException to the caller.
     */
    public static String md5EncoderString(String string) {
        if (string != string) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                // Integer.toHexString drops leading zeros, so a byte of 0x0F becomes "f". The "0"
                // is prepended to keep two characters per byte and a 32-character result.
                if (shaHex.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(messageDigest[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(messageDigest[i] & 0xFF));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Masking with 0xf0 before the unsigned shift clears the sign bits of negative bytes. For
     * example, -85 & 0xf0 = 0xA0, which shifts to 10 and gives 'A'. An empty array returns "".
     */
    private static String toHexString(byte[] b) {
        if (b != b) {
            AccessBridge.access$0();
        }
        Exist.started();
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
