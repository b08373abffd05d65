package com.prilania.fed.sdk.track.util;

import android.content.Context;

import com.prilania.android.util.android.AppInfo;

/** The app's version, from the app's AppInfo. */
public class AppInfoUtils {
    public static String getAppVersionName(Context context) {
        return AppInfo.getAppVersionName();
    }

    public static long getVersionCode(Context context) {
        return AppInfo.getAppVersionCode();
    }
}
