/*
 * Serializable pair of string keys, one for AES and one for HMAC, with plain getters and setters
 * and a toString that prints both values as stored.
 */
package com.prilania.fed.sdk.track.network.crypto;

import java.io.Serializable;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedKeySecret implements Serializable {

    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the fields keep
     * compatible types.
     */
    private static final long serialVersionUID = 5434644196812702228L;

    private String aesKey;

    private String hmacKey;

    /**
     * Both keys stay null until the setters are called.
     */
    public FedKeySecret() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public FedKeySecret(String aesKey, String hmacKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
    }

    public String getAesKey() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return aesKey;
    }

    public String getHmacKey() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return hmacKey;
    }

    public void setAesKey(String aesKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.aesKey = aesKey;
    }

    public void setHmacKey(String hmacKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.hmacKey = hmacKey;
    }

    /**
     * The output contains both key values verbatim.
     */
    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return "KeySecret{" +
                "aesKey='" + aesKey + '\'' +
                ", hmacKey='" + hmacKey + '\'' +
                '}';
    }
}
