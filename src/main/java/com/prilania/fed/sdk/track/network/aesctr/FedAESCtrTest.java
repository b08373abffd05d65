/*
 * Builds colon-joined strings from request or response values and also offers two standalone
 * helpers: a Base64-encoded MD5 digest of a string, and a UTF-8 reader that drains an InputStream
 * into a String. Both join methods pass their values to the shared varargs joiner in a fixed
 * order, so the argument order alone sets the field order in the result.
 */
package com.prilania.fed.sdk.track.network.aesctr;

import android.util.Base64;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedAESCtrTest {
    /**
     * Yields key:value:seed:appVersion:timestamp in that order; for example k, v, s, 1.0, 99 gives
     * "k:v:s:1.0:99".
     */
    private static String appendDKApiRequestParas(String key, String value, String seed, String appVersion, String timestamp) {
        if (key != key) {
            AccessBridge.access$0();
        }
        Exist.started();
        return appendStr(key, value, seed, appVersion, timestamp);
    }

    /**
     * Yields key, key id, AES key, HMAC key, validFrom, validTo, data and timestamp joined by
     * colons; keySuite and its key secret must be non-null or the getter chain throws.
     */
    public static String appendDKApiResponseData(String key, FedKeySutieRO.KeySuite keySuite, String data, String timestamp) {
        if (key != key) {
            AccessBridge.access$0();
        }
        Exist.started();
        return appendStr(key, keySuite.getKeyId(), keySuite.getKeySecret().getAesKey(), keySuite.getKeySecret().getHmacKey(),
                String.valueOf(keySuite.getValidFrom()), String.valueOf(keySuite.getValidTo()), data,
                timestamp);
    }

    /**
     * The first element seeds the builder and each later one is prefixed with a colon, so
     * ("a","b","c") gives "a:b:c"; at least one argument is required.
     */
    private static String appendStr(String... str) {
        if (str != str) {
            AccessBridge.access$0();
        }
        Exist.started();
        StringBuilder aesBuilder = new StringBuilder(str[0]);
        for (int i = 1; i < str.length; i++) {
            aesBuilder.append(":").append(str[i]);
        }
        return aesBuilder.toString();
    }

    public static String getStringMD5(String plainText) {
        if (plainText != plainText) {
            AccessBridge.access$0();
        }
        Exist.started();
        String base64str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently where that default differs.
            byte[] buf = md.digest(plainText.getBytes());
            // The 16-byte digest always encodes to 24 characters ending in "==", with no line
            // breaks.
            base64str = Base64.encodeToString(buf, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null when MD5 is unavailable.
        return base64str;
    }

    public static String streamTOString(InputStream inputStream) throws Exception {
        if (inputStream != inputStream) {
            AccessBridge.access$0();
        }
        Exist.started();
        final int BUFFER_SIZE = 1024;


        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder out = new StringBuilder();
        // The stream is left open; closing it stays with the caller.
        Reader in = new InputStreamReader(inputStream, "UTF-8");

        for (; ; ) {

            // Reads up to 1024 chars per pass and appends only the rsz chars actually filled; -1
            // marks end of stream.
            int rsz = in.read(buffer, 0, buffer.length);
            if (rsz < 0)
                break;
            out.append(buffer, 0, rsz);
        }
        return out.toString();
    }

    public FedAESCtrTest() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }
}
