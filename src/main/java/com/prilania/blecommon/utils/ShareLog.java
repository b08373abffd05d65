/*
 * Level-filtered logging front end. Each method compares the shared static LOG_LEVEL with an
 * android.util.Log priority and, when allowed, writes through AppLogger's disk methods with the
 * LogcatLogger singleton. The debug methods also write to logcat, or write only to logcat, under a
 * prefixed tag. Changing LOG_LEVEL at runtime affects every caller at once.
 */
package com.prilania.blecommon.utils;

import android.util.Log;

import com.prilania.android.log.logcat.LogcatLogger;

import logger.AppLogger;

public class ShareLog {

    /**
     * Public and mutable. The INFO default of 4 suppresses the v and d methods, because VERBOSE is
     * 2 and DEBUG is 3.
     */
    public static int LOG_LEVEL = Log.INFO;
    private static final String TAG_PREFIX = "LX_BLE";

    public static void v(String tag, String content, Throwable tr) {
        if (LOG_LEVEL <= Log.VERBOSE) {
            AppLogger.iDisk(tag, content + ":" + tr, LogcatLogger.getSingleton());
        }
    }

    /**
     * Writes only to logcat, with TAG_PREFIX prepended to the tag, and passes the throwable to
     * Log.d instead of appending it as text.
     */
    public static void d(String tag, String content, Throwable tr) {
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(TAG_PREFIX + tag, content, tr);
        }
    }

    public static void i(String tag, String content, Throwable tr) {
        if (LOG_LEVEL <= Log.INFO) {
            AppLogger.iDisk(tag, content + ":" + tr, LogcatLogger.getSingleton());
        }
    }

    public static void w(String tag, String content, Throwable tr) {
        if (LOG_LEVEL <= Log.WARN) {
            AppLogger.wDisk(tag, content + ":" + tr, LogcatLogger.getSingleton());
        }
    }

    /**
     * The throwable variants append ":" and the throwable's toString to content, so "failed" with
     * an IOException is logged as "failed:java.io.IOException".
     */
    public static void e(String tag, String content, Throwable tr) {
        if (LOG_LEVEL <= Log.ERROR) {
            AppLogger.eDisk(tag, content + ":" + tr, LogcatLogger.getSingleton());
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_LEVEL <= Log.VERBOSE) {
            AppLogger.iDisk(tag, msg, LogcatLogger.getSingleton());
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(TAG_PREFIX + tag, msg);
            AppLogger.dDisk(tag, msg, LogcatLogger.getSingleton());
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL <= Log.INFO) {
            AppLogger.iDisk(tag, msg, LogcatLogger.getSingleton());
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL <= Log.WARN) {
            AppLogger.wDisk(tag, msg, LogcatLogger.getSingleton());
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL <= Log.ERROR) {
            AppLogger.eDisk(tag, msg, LogcatLogger.getSingleton());
        }
    }


    public static int getPriority() {
        return LOG_LEVEL;
    }
}
