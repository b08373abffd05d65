package com.prilania.fed.sdk.track.data.save.db;

import android.net.Uri;

import com.prilania.fed.sdk.track.data.FedTrackDataTable;

/** URIs of the events store (FedTrackDBDataHelper) and of FedTrackDataContentProvider, under the app's package. */
public class DbParams {
    private static volatile DbParams sInstance;
    private final String packageName;

    private DbParams(String packageName) {
        this.packageName = packageName;
    }

    public static DbParams getInstance(String packageName) {
        if (sInstance == null) sInstance = new DbParams(packageName);
        return sInstance;
    }

    public static DbParams getInstance() {
        if (sInstance == null) throw new IllegalStateException("call DbParams.getInstance(String packageName) first");
        return sInstance;
    }

    public Uri getEventUri() {
        return Uri.parse("content://" + packageName + ".FedTrackDBDataHelper/events");
    }

    public Uri getProviderUri(FedTrackDataTable table) {
        return Uri.parse("content://" + packageName + ".FedTrackDataContentProvider/" + table.getName());
    }
}
