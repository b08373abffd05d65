/*
 * Serializable record of one key suite: a key id, the FedKeySecret carrying the suite's keys, and
 * three Long time bounds named validFrom, updateFrom and validTo. Values go in and come out only
 * through plain setters and getters, with no checks on ordering between the bounds. toString
 * prints every field, including the secret through its own toString.
 */
package com.prilania.fed.sdk.track.network.res;

import com.prilania.fed.sdk.track.network.crypto.FedKeySecret;

import java.io.Serializable;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedKeySuite implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits
     * to the class. Changing the number makes Java deserialization of older instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6259798328726726891L;
    private String keyId;
    /**
     * The suite's AES and HMAC keys.
     */
    private FedKeySecret keySecret;
    /**
     * The time bounds are boxed Long, so an unset bound stays null rather than 0. Callers that
     * unbox a getter's result must handle null first.
     */
    private Long validFrom;
    private Long updateFrom;
    private Long validTo;

    /**
     * The no-argument constructor leaves every field null, so the suite is filled through its
     * setters.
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

    public FedKeySecret getKeySecret() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return keySecret;
    }

    public Long getUpdateFrom() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return updateFrom;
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

    public void setUpdateFrom(Long updateFrom) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.updateFrom = updateFrom;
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
        // The text begins with "KeySuite", not the class name. keySecret appears through
        // FedKeySecret's own toString.
        return "KeySuite{" + "keyId='" + keyId + '\'' + ", keySecret=" + keySecret + ", validFrom=" + validFrom + ", updateFrom=" + updateFrom + ", validTo=" + validTo + '}';
    }
}
