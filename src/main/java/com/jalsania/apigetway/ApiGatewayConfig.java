package com.jalsania.apigetway;

import android.content.Context;

/** Minimal gateway settings ([gateway] completes it): the debug-log switch. */
public class ApiGatewayConfig {
    private static boolean debug;

    public static void setDebug(Context context, boolean isDebug) {
        debug = isDebug;
        InternalStub.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return debug;
    }
}
