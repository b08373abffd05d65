package com.prilania.android.business.hq.service;

import android.os.Build;

public final class DeviceSerialUtils {
    /**
     * Build.getSerial needs API level 26 and throws SecurityException without the phone-state
     * permission.
     */
    public static String getSerial() {
        return Build.getSerial();
    }
}
