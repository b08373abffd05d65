package com.prilania.fed.sdk.track.network.utils;

import com.jalsania.apigetway.utils.ApiUtils;

/** The gateway's signing helpers under the SDK's name. */
public class FedApiUtils {
    public static String getUUID() {
        return ApiUtils.getUUID();
    }

    public static String packageSentStringToSign(String env, String version, String key, String deviceId, String method,
                                                 String accept, String language, String md5, String contentType,
                                                 String timestamp, String nonce) {
        return ApiUtils.packageSentStringToSign(env, version, key, deviceId, method, accept, language, md5, contentType, timestamp, nonce);
    }
}
