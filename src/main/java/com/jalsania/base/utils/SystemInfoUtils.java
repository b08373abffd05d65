package com.jalsania.base.utils;

import android.os.Build;

public class SystemInfoUtils {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
