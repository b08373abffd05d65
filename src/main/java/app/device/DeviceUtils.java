package app.device;

import android.content.Context;

import j6.DeviceIdStore;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class DeviceUtils {
    /** Base64 of the MD5 of the UTF-8 text (null counts as ""). */
    public static String MD5(String text) {
        return Base64.getEncoder().encodeToString(md5(text));
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5EncoderString(String text) {
        return String.format("%032x", new BigInteger(1, md5(text)));
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's device id, kept by j6.DeviceIdStore ("" before the app has made one). */
    public static String getDeviceId(Context context) {
        String id = DeviceIdStore.getDeviceId();
        return id == null ? "" : id;
    }
}
