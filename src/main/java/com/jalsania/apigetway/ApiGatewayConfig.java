package com.jalsania.apigetway;

import android.content.Context;

/**
 * Gateway settings: debug switch and the API host the gateway's own requests go to.
 */
public class ApiGatewayConfig {
    private static volatile boolean debug;
    private static volatile String apiHost = "";

    public static void setDebug(Context context, boolean isDebug) {
        debug = isDebug;
        InternalStub.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static void setApiHost(String host) {
        apiHost = host == null ? "" : host;
    }
}
