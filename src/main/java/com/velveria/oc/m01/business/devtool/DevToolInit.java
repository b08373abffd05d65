package com.velveria.oc.m01.business.devtool;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Developer tools at start. MainApplication calls init(Context, boolean) by reflection, before
 * ARouter.init, unless the manifest marks the build as production. In a debug run the router logs
 * and rescans its route tables on every start.
 */
public class DevToolInit {
    public static void init(Context context, boolean isDebug) {
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }
}
