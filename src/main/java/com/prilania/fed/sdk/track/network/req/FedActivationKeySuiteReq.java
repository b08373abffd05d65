package com.prilania.fed.sdk.track.network.req;

/** Body of the key-suite activation request; data is the device's signature over the other fields. */
public class FedActivationKeySuiteReq {
    public final String nonce;
    public final String deviceId;
    public final String uid;
    public final String random;
    public final String timeStamp;
    public final String data;

    public FedActivationKeySuiteReq(String nonce, String deviceId, String uid, String random, String timeStamp, String data) {
        this.nonce = nonce;
        this.deviceId = deviceId;
        this.uid = uid;
        this.random = random;
        this.timeStamp = timeStamp;
        this.data = data;
    }
}
