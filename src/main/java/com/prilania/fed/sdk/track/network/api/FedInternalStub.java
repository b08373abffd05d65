package com.prilania.fed.sdk.track.network.api;

import com.jalsania.apigetway.InternalStub;

/** The native security library's calls for the SDK, through the gateway's InternalStub. */
public class FedInternalStub {
    /** Keyed hash of data, key first. */
    public static String hmacSign(String key, String data) {
        return InternalStub.hmacSign(key, data);
    }

    public static String decrypt(String value) {
        return InternalStub.decrypt(value);
    }

    public static String getPriId() {
        return InternalStub.getPriId();
    }

    /** Signs data with the private key given first ("" for the device's own). */
    public static String rsaSign(String key, String data) {
        return InternalStub.rsaSign(data, key);
    }
}
