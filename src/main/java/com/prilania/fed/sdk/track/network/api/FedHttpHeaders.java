package com.prilania.fed.sdk.track.network.api;

import com.jalsania.apigetway.entity.HttpHeaders;

/** Values of the request headers the SDK's signing interceptor sends: the gateway's, plus the SDK version. */
public class FedHttpHeaders extends HttpHeaders {
    private String X_CHJ_Version;

    public String getX_CHJ_Version() {
        return X_CHJ_Version;
    }

    public void setX_CHJ_Version(String v) {
        X_CHJ_Version = v;
    }
}
