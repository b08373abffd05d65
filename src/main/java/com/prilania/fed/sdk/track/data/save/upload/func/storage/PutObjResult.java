package com.prilania.fed.sdk.track.data.save.upload.func.storage;

public class PutObjResult {
    private final String eTag;

    public PutObjResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
