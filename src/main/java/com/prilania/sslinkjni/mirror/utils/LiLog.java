/*
 * Static logging front end: each method compares its own fixed level with LOG_LEVEL, then sends
 * verbose and debug messages to android.util.Log and info, warn and error messages to the
 * LogManager singleton. Since LOG_LEVEL equals VERBOSE_LEVEL (0), every check passes and every
 * call is emitted.
 */
package com.prilania.sslinkjni.mirror.utils;

import android.util.Log;

import com.prilania.sslinkbridge.logger.LogManager;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class LiLog {
    private static final int VERBOSE_LEVEL = 0;
    private static final int DEBUG_LEVEL = 1;
    private static final int INFO_LEVEL = 2;
    private static final int WARN_LEVEL = 3;
    private static final int ERROR_LEVEL = 4;
    /**
     * Each method logs when its level is >= this value; set to 3, for example, v, d and i would be
     * dropped while w and e still log.
     */
    private static final int LOG_LEVEL = VERBOSE_LEVEL;
    public static void v(final String tag, final String msg) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (VERBOSE_LEVEL >= LOG_LEVEL) {
            Log.v(tag, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (DEBUG_LEVEL >= LOG_LEVEL) {
            Log.d(tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (INFO_LEVEL >= LOG_LEVEL) {
            // From info upward, messages bypass android.util.Log and go to the LogManager
            // singleton instead.
            LogManager.getInstance().info(tag, msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (WARN_LEVEL >= LOG_LEVEL) {
            LogManager.getInstance().warn(tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (ERROR_LEVEL >= LOG_LEVEL) {
            LogManager.getInstance().error(tag, msg);
        }
    }

    public static void e(final String tag, final String msg, final Throwable throwable) {
        if (tag != tag) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (ERROR_LEVEL >= LOG_LEVEL) {
            // Only the throwable's message is appended after a space, not its stack trace;
            // throwable must be non-null since getMessage is called on it.
            LogManager.getInstance().error(tag, msg + " " + throwable.getMessage());
        }
    }

    public LiLog() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }
}
