package com.prilania.android.log.logcat

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The disk log: every `*Disk` call of [logger.AppLogger] appends a line to today's file in the
 * app's `log/` folder (external files, else internal files), the folder that the log uploader zips.
 */
open class LogcatLogger(private val filePrefix: String = "app") {
    @Volatile
    var logDir: File? = null
        private set

    fun initFile(context: Context) {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        logDir = File(base, "log").apply { mkdirs() }
    }

    /** Appends `time level/tag: msg` to today's file; before [initFile] it only prints. */
    @Synchronized
    fun write(level: Char, tag: String?, msg: String?) {
        val now = Date()
        val line = "${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)} $level/$tag: $msg\n"
        val dir = logDir ?: return Unit.also { Log.println(Log.INFO, tag ?: "", msg ?: "") }
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(now)
        try {
            File(dir, "${filePrefix}_$day.log").appendText(line)
        } catch (e: Exception) {
            Log.e("LogcatLogger", "write failed", e)
        }
    }

    companion object {
        private val singleton = LogcatLogger()

        @JvmStatic
        fun getSingleton(): LogcatLogger = singleton
    }
}
