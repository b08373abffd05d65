/*
 * Plain serializable holder for one key entry: a string id, a KeySutieRO.KeySecret and three boxed
 * Long values (validFrom, updateFrom, validTo). Each field is read and written only through its
 * own getter and setter, with no checks or conversion.
 */
package com.jalsania.apigetway.entity.responsebody.v2;

import com.jalsania.apigetway.aesctr.KeySutieRO;

import java.io.Serializable;

public class KeySuite implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while it stays unchanged;
     * changing it makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -6259798328726726891L;
    private String           keyId;
    private KeySutieRO.KeySecret          keySecret;
    /**
     * These values are boxed Longs, so an unset value stays null and callers must check before
     * unboxing.
     */
    private Long             validFrom;
    private Long             updateFrom;
    private Long             validTo;

    /**
     * The no-argument constructor leaves every field null, so an instance is filled only through
     * the setters.
     */
    public KeySuite() {
    }

    public String getKeyId() {
        return this.keyId;
    }

    public KeySutieRO.KeySecret getKeySecret() {
        return this.keySecret;
    }

    public Long getUpdateFrom() {
        return this.updateFrom;
    }

    public Long getValidFrom() {
        return this.validFrom;
    }

    public Long getValidTo() {
        return this.validTo;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeySecret(KeySutieRO.KeySecret keySecret) {
        this.keySecret = keySecret;
    }

    public void setUpdateFrom(Long updateFrom) {
        this.updateFrom = updateFrom;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    @Override
    public String toString() {
        return "KeySuite{keyId='" + this.keyId + '\'' + ", keySecret=" + this.keySecret + ", validFrom=" + this.validFrom + ", updateFrom=" + this.updateFrom + ", validTo=" + this.validTo + '}';
    }

}
