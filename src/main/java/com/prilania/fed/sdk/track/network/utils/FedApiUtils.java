package com.prilania.fed.sdk.track.network.utils;

import java.util.UUID;

public class FedApiUtils {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The request facts the signature covers, one per line in this order. */
    public static String packageSentStringToSign(String env, String version, String key, String deviceId, String method,
                                                 String accept, String language, String md5, String contentType,
                                                 String timestamp, String nonce) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{env, version, key, deviceId, method, accept, language, md5, contentType, timestamp, nonce}) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(s == null ? "" : s);
        }
        return sb.toString();
    }
}
