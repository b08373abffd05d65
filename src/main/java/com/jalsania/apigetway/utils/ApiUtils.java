package com.jalsania.apigetway.utils;

import android.content.Context;

import java.util.UUID;

import app.device.PreferencesHelper;

public class ApiUtils {
    private static PreferencesHelper preferencesHelper;

    public static synchronized PreferencesHelper getImplApiGetWayPreferencesHelper(Context context) {
        if (preferencesHelper == null) {
            preferencesHelper = new PreferencesHelper(context.getApplicationContext());
        }
        return preferencesHelper;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The signed string: the parts in the given order, one per line. */
    public static String packageSentStringToSign(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) sb.append('\n');
            sb.append(parts[i] == null ? "" : parts[i]);
        }
        return sb.toString();
    }
}
