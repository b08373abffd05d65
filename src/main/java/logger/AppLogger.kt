package logger

import android.util.Log
import com.prilania.android.log.logcat.LXLogger
import com.prilania.android.log.logcat.LogcatLogger

/**
 * The app's one logging facade. Plain calls go to logcat (through the [LXLogger] set at start);
 * the `*Disk` calls also append to the disk log they are given.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    @Volatile
    private var logger: LXLogger? = null

    @JvmStatic
    fun setLogger(logger: LXLogger) {
        this.logger = logger
    }

    private fun print(priority: Int, tag: String, msg: String?, tr: Throwable? = null) {
        val current = logger
        if (current != null) {
            current.log(priority, tag, msg, tr)
        } else {
            Log.println(priority, tag, if (tr == null) msg ?: "" else "$msg\n${Log.getStackTraceString(tr)}")
        }
    }

    private fun format(fmt: String?, args: Array<out Any?>): String? =
        if (fmt == null || args.isEmpty()) fmt else try {
            String.format(fmt, *args)
        } catch (e: Exception) {
            fmt + " " + args.joinToString()
        }

    @JvmStatic fun d(msg: String?) = print(Log.DEBUG, DEFAULT_TAG, msg)
    @JvmStatic fun i(msg: String?) = print(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun w(msg: String?) = print(Log.WARN, DEFAULT_TAG, msg)
    @JvmStatic fun e(msg: String?) = print(Log.ERROR, DEFAULT_TAG, msg)

    @JvmStatic fun d(fmt: String?, vararg args: Any?) = print(Log.DEBUG, DEFAULT_TAG, format(fmt, args))
    @JvmStatic fun i(fmt: String?, vararg args: Any?) = print(Log.INFO, DEFAULT_TAG, format(fmt, args))
    @JvmStatic fun e(fmt: String?, vararg args: Any?) = print(Log.ERROR, DEFAULT_TAG, format(fmt, args))

    @JvmStatic fun d(msg: String?, tr: Throwable) = print(Log.DEBUG, DEFAULT_TAG, msg, tr)
    @JvmStatic fun e(msg: String?, tr: Throwable) = print(Log.ERROR, DEFAULT_TAG, msg, tr)
    @JvmStatic fun ex(tr: Throwable) = print(Log.ERROR, DEFAULT_TAG, tr.message, tr)

    @JvmStatic fun dTag(tag: String, msg: String?) = print(Log.DEBUG, tag, msg)
    @JvmStatic fun iTag(tag: String, msg: String?) = print(Log.INFO, tag, msg)
    @JvmStatic fun eTag(tag: String, msg: String?) = print(Log.ERROR, tag, msg)
    @JvmStatic fun dTag(tag: Class<*>, msg: String?) = print(Log.DEBUG, tag.simpleName, msg)

    @JvmStatic fun dDisk(tag: String, msg: String?, logger: LogcatLogger) = disk(Log.DEBUG, tag, msg, logger)
    @JvmStatic fun iDisk(tag: String, msg: String?, logger: LogcatLogger) = disk(Log.INFO, tag, msg, logger)
    @JvmStatic fun wDisk(tag: String, msg: String?, logger: LogcatLogger) = disk(Log.WARN, tag, msg, logger)
    @JvmStatic fun eDisk(tag: String, msg: String?, logger: LogcatLogger) = disk(Log.ERROR, tag, msg, logger)

    private fun disk(priority: Int, tag: String, msg: String?, logger: LogcatLogger) {
        print(priority, tag, msg)
        logger.write("VDIWEA"[priority - 2], tag, msg)
    }
}
