package com.prilania.android.business.common.util;

/** Class names of the app's entry and home activities. */
public class AppUtils {
    public static String getMainClassName() {
        return "com.prilania.vic.app.MainActivity";
    }

    /** The home page lives in MainActivity. */
    public static String getHomeClassName() {
        return getMainClassName();
    }
}
