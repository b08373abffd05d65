package com.prilania.fed.sdk.track.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilania.fed.sdk.track.util.DeviceUtils;

/** The SDK's kept credentials (token, key ids, keys) for signing requests. */
public class ImplFedApiPreferencesHelper {
    private final Context mContext;
    private final SharedPreferences mPrefs;

    public ImplFedApiPreferencesHelper(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("fed_api_preferences", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId(mContext);
    }

    public String getHeadToken() {
        return mPrefs.getString("head_token", "");
    }

    public String getHacKEY() {
        return mPrefs.getString("hac_key", "");
    }

    public String getKeyId() {
        return mPrefs.getString("key_id", "");
    }

    public String getAesKEY() {
        return mPrefs.getString("aes_key", "");
    }

    /** Keeps the key suite the backend handed out. */
    public void saveKeySuite(String keyId, String hacKey, String aesKey) {
        mPrefs.edit().putString("key_id", keyId).putString("hac_key", hacKey).putString("aes_key", aesKey).commit();
    }
}
