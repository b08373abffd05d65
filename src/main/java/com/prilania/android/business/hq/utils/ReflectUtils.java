/*
 * Reads device identity values from two sources. The first is ro.fota.* system properties, read by
 * reflection on android.os.SystemProperties.get. The second is fota_* keys in Settings.System.
 * Property readers return the given default on any failure. Settings readers return the empty
 * fallback only when the lookup throws; otherwise they return whatever Settings gives back.
 * hmacMd5 builds a lowercase hex HMAC-MD5 string from a key string and a data string.
 */
package com.prilania.android.business.hq.utils;

import android.content.Context;
import android.provider.Settings;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ReflectUtils {
    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The target method is static, so the receiver passed to invoke is ignored. The second
            // argument comes back when the property is unset.
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static String getOem() {
        return getProperty("ro.fota.oem", "");
    }

    public static String getModels() {
        return getProperty("ro.fota.device", "");
    }

    public static String getDeviceType() {
        return getProperty("ro.fota.type", "");
    }

    public static String getVersion() {
        return getProperty("ro.fota.version", "");
    }

    public static String getPlatform() {
        return getProperty("ro.fota.platform", "");
    }

    public static String getMid(Context context) {
        String fallback = "";
        try {
            // Settings.System.getString returns null for a missing key, so callers can get null
            // here rather than the empty fallback. The same holds for the four readers below.
            return Settings.System.getString(context.getContentResolver(), "fota_device_mid");
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String getAppVersion(Context context) {
        String fallback = "";
        try {
            return Settings.System.getString(context.getContentResolver(), "fota_app_version");
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String getSdkVersion(Context context) {
        String fallback = "";
        try {
            return Settings.System.getString(context.getContentResolver(), "fota_sdk_version");
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String getProductId(Context context) {
        String fallback = "";
        try {
            return Settings.System.getString(context.getContentResolver(), "fota_product_id");
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String getProductSecret(Context context) {
        String fallback = "";
        try {
            return Settings.System.getString(context.getContentResolver(), "fota_product_key");
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String hmacMd5(String key, String data) {
        String algorithm = "HmacMD5";
        try {
            Mac instance = Mac.getInstance(algorithm);
            // The key and the data are both turned into bytes with the platform default charset
            // through getBytes.
            instance.init(new SecretKeySpec(key.getBytes(), algorithm));
            byte[] digest = instance.doFinal(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two lowercase hex digits, and a negative byte such as -1
                // prints as ff. A 16-byte MD5 MAC therefore yields a 32-character string.
                String format = String.format("%02x", Byte.valueOf(b));
                sb.append(format);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Checked crypto failures are rethrown as unchecked exceptions, so callers need no
            // catch block.
            throw new RuntimeException("Error calculating HMAC-MD5", e);
        }
    }
}
