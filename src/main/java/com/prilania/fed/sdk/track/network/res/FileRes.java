package com.prilania.fed.sdk.track.network.res;

import org.json.JSONObject;

/** A temporary object-storage certificate for uploading log archives. */
public class FileRes {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucketName;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public JSONObject toJSON() throws Exception {
        return new JSONObject().put("accessKeyId", accessKeyId).put("accessKeySecret", accessKeySecret)
                .put("securityToken", securityToken).put("endpoint", endpoint).put("bucketName", bucketName);
    }
}
