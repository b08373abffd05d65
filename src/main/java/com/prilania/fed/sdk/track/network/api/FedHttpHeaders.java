package com.prilania.fed.sdk.track.network.api;

/** Values of the request headers the SDK's signing interceptor sends. */
public class FedHttpHeaders {
    private String X_CHJ_User_Agent;
    private String X_CHJ_Env;
    private String X_CHJ_Version;
    private String Content_Language;
    private String X_CHJ_Deviceid;
    private String X_CHJ_APP_Version;
    private String X_CHJ_TOKEN;
    private String X_CHJ_HAC_KEY;
    private String X_CHJ_KEY;
    private String X_CHJ_HAC_AES_ID;
    private String Content_Type;
    private String X_CHJ_ModelName;
    private String X_CHJ_DeviceModel;

    public String getX_CHJ_User_Agent() {
        return X_CHJ_User_Agent;
    }

    public void setX_CHJ_User_Agent(String v) {
        X_CHJ_User_Agent = v;
    }

    public String getX_CHJ_Env() {
        return X_CHJ_Env;
    }

    public void setX_CHJ_Env(String v) {
        X_CHJ_Env = v;
    }

    public String getX_CHJ_Version() {
        return X_CHJ_Version;
    }

    public void setX_CHJ_Version(String v) {
        X_CHJ_Version = v;
    }

    public String getContent_Language() {
        return Content_Language;
    }

    public void setContent_Language(String v) {
        Content_Language = v;
    }

    public String getX_CHJ_Deviceid() {
        return X_CHJ_Deviceid;
    }

    public void setX_CHJ_Deviceid(String v) {
        X_CHJ_Deviceid = v;
    }

    public String getX_CHJ_APP_Version() {
        return X_CHJ_APP_Version;
    }

    public void setX_CHJ_APP_Version(String v) {
        X_CHJ_APP_Version = v;
    }

    public String getX_CHJ_TOKEN() {
        return X_CHJ_TOKEN;
    }

    public void setX_CHJ_TOKEN(String v) {
        X_CHJ_TOKEN = v;
    }

    public String getX_CHJ_HAC_KEY() {
        return X_CHJ_HAC_KEY;
    }

    public void setX_CHJ_HAC_KEY(String v) {
        X_CHJ_HAC_KEY = v;
    }

    public String getX_CHJ_KEY() {
        return X_CHJ_KEY;
    }

    public void setX_CHJ_KEY(String v) {
        X_CHJ_KEY = v;
    }

    public String getX_CHJ_HAC_AES_ID() {
        return X_CHJ_HAC_AES_ID;
    }

    public void setX_CHJ_HAC_AES_ID(String v) {
        X_CHJ_HAC_AES_ID = v;
    }

    public String getContent_Type() {
        return Content_Type;
    }

    public void setContent_Type(String v) {
        Content_Type = v;
    }

    public String getX_CHJ_ModelName() {
        return X_CHJ_ModelName;
    }

    public void setX_CHJ_ModelName(String v) {
        X_CHJ_ModelName = v;
    }

    public String getX_CHJ_DeviceModel() {
        return X_CHJ_DeviceModel;
    }

    public void setX_CHJ_DeviceModel(String v) {
        X_CHJ_DeviceModel = v;
    }
}
