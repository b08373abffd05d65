package com.prilania.fed.sdk.track.data.save.upload.func.storage;

public class PutObjRequest {
    private final String uploadFilePath;
    private String objectKey;

    public PutObjRequest(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
