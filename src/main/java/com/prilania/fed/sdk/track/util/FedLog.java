package com.prilania.fed.sdk.track.util;

import logger.AppLogger;

/** The SDK's log, written through the app's logger. */
public class FedLog {
    public static void d(String tag, String msg) {
        AppLogger.dTag(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLogger.iTag(tag, msg);
    }

    public static void i(String tag, Throwable e) {
        AppLogger.iTag(tag, String.valueOf(e));
    }

    public static void e(String tag, String msg) {
        AppLogger.eTag(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        AppLogger.e(tag, e);
    }

    public static void printStackTrace(Throwable e) {
        AppLogger.e("FedLog", e);
    }
}
