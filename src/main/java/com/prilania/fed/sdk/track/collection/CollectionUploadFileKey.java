package com.prilania.fed.sdk.track.collection;

import android.content.Context;

import com.prilania.fed.sdk.track.LiTrack;

/** One string kept in the SDK's preferences under its name. */
public class CollectionUploadFileKey {
    private final String name;

    public CollectionUploadFileKey(String name) {
        this.name = name;
    }

    private android.content.SharedPreferences prefs() {
        return LiTrack.sharedInstance().getContext().getSharedPreferences("com.prilania.fed.track.sdk.persistent", Context.MODE_PRIVATE);
    }

    public String get() {
        return prefs().getString(name, "");
    }

    public void commit(String value) {
        prefs().edit().putString(name, value).commit();
    }
}
