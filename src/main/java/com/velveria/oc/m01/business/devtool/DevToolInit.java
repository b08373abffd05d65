package com.velveria.oc.m01.business.devtool;

import android.content.Context;

/** Minimal developer-tools entry ([devtools] completes it); MainApplication finds init by reflection. */
public class DevToolInit {
    public static void init(Context context, boolean isDebug) {
    }
}
