/*
 * Serializable record grouping a key id, its FedKeySecret and two Long bounds named validFrom and
 * validTo, with getters, setters and a toString that nests the secret's own toString. No code here
 * checks the bounds against each other or the clock; every field is stored and returned as given.
 */
package com.prilania.fed.sdk.track.network.crypto;

import java.io.Serializable;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedKeySuite implements Serializable {
    private String keyId;

    private FedKeySecret keySecret;

    /**
     * Boxed Long, so it is null when unset, and toString then shows null.
     */
    private Long validFrom;

    private Long validTo;

    /**
     * All four fields start null.
     */
    public FedKeySuite() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public String getKeyId() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return keyId;
    }

    /**
     * Returns the stored object itself, so callers who change its keys change this suite.
     */
    public FedKeySecret getKeySecret() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return keySecret;
    }

    public Long getValidFrom() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return validFrom;
    }

    public Long getValidTo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return validTo;
    }

    public void setKeyId(String keyId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.keyId = keyId;
    }

    public void setKeySecret(FedKeySecret keySecret) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.keySecret = keySecret;
    }

    public void setValidFrom(Long validFrom) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.validFrom = validFrom;
    }

    public void setValidTo(Long validTo) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.validTo = validTo;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A null keySecret prints as null; otherwise FedKeySecret.toString supplies both key
        // values.
        return "FedKeySuite{" +
                "keyId='" + keyId + '\'' +
                ", keySecret=" + keySecret +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                '}';
    }
}
