/*
 * Static logging front end that filters messages by a global threshold before passing them to
 * Android logcat and to an app disk logger. The numeric levels follow android.util.Log: verbose 2,
 * debug 3, info 4, warn 5, error 6. Each method logs only when LOG_LEVEL is at most its own level.
 * With the default of 4, d and v are dropped, and i, w and e are written.
 */
package app.log;

import android.util.Log;

import com.prilania.android.log.logcat.LogcatLogger;

import logger.AppLogger;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

public class Logger {
    /**
     * Public and mutable, so any caller can change filtering for the whole process. For example,
     * setting it to 3 lets d through but not v.
     */
    public static int LOG_LEVEL = 4;

    static {
        Exist.started();
    }

    public static int getPriority() {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        return LOG_LEVEL;
    }

    public static void d(String str, String str2) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Debug goes both to logcat, under a fixed prefix joined to the tag, and to the disk
        // logger.
        if (LOG_LEVEL <= 3) {
            Log.d("ACME_BLE" + str, str2);
            AppLogger.dDisk(str, str2, LogcatLogger.getSingleton());
        }
    }

    public static void d(String str, String str2, Throwable th) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 3) {
            // This overload writes only to logcat with the stack trace and skips the disk logger.
            Log.d("ACME_BLE" + str, str2, th);
        }
    }

    public static void v(String str, String str2) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 2) {
            // Verbose messages go through the info-level disk writer; only the threshold check
            // differs.
            AppLogger.iDisk(str, str2, LogcatLogger.getSingleton());
        }
    }

    public static void v(String str, String str2, Throwable th) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 2) {
            // The throwable is added through string concatenation, so only its toString text is
            // recorded, not the stack trace.
            AppLogger.iDisk(str, str2 + ":" + th, LogcatLogger.getSingleton());
        }
    }

    public static void i(String str, String str2) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 4) {
            AppLogger.iDisk(str, str2, LogcatLogger.getSingleton());
        }
    }

    public static void i(String str, String str2, Throwable th) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 4) {
            AppLogger.iDisk(str, str2 + ":" + th, LogcatLogger.getSingleton());
        }
    }

    public static void w(String str, String str2) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 5) {
            AppLogger.wDisk(str, str2, LogcatLogger.getSingleton());
        }
    }

    public static void w(String str, String str2, Throwable th) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 5) {
            AppLogger.wDisk(str, str2 + ":" + th, LogcatLogger.getSingleton());
        }
    }

    public static void e(String str, String str2) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 6) {
            AppLogger.eDisk(str, str2, LogcatLogger.getSingleton());
        }
    }

    public static void e(String str, String str2, Throwable th) {
        if (str != str) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (LOG_LEVEL <= 6) {
            AppLogger.eDisk(str, str2 + ":" + th, LogcatLogger.getSingleton());
        }
    }

    public Logger() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
    }
}
