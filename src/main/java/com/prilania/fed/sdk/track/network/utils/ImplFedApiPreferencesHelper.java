package com.prilania.fed.sdk.track.network.utils;

import android.content.Context;

import com.jalsania.apigetway.utils.ApiUtils;

import app.device.PreferencesHelper;

/** The credentials requests are signed with (device id, token, key ids, keys): the gateway's. */
public class ImplFedApiPreferencesHelper {
    private final PreferencesHelper mHelper;

    public ImplFedApiPreferencesHelper(Context context) {
        mHelper = ApiUtils.getImplApiGetWayPreferencesHelper(context);
    }

    public String getDeviceId() {
        return mHelper.getDeviceId();
    }

    public String getHeadToken() {
        return mHelper.getHeadToken();
    }

    public String getHacKEY() {
        return mHelper.getHacKEY();
    }

    public String getKeyId() {
        return mHelper.getKeyId();
    }

    public String getAesKEY() {
        return mHelper.getAesKEY();
    }
}
