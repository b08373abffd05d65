package com.prilania.android.log.logcat

import android.content.Context
import android.util.Log

/**
 * The printer behind [logger.AppLogger]: logcat lines always, and a copy in the disk log when
 * [saveToFile] is set. [debug] lets the debug level through.
 */
class LXLogger(context: Context, private val debug: Boolean, private val saveToFile: Boolean) {
    private val appContext = context.applicationContext ?: context

    fun log(priority: Int, tag: String, msg: String?, tr: Throwable? = null) {
        if (priority < Log.INFO && !debug) return
        val text = if (tr == null) msg ?: "" else "${msg ?: ""}\n${Log.getStackTraceString(tr)}"
        Log.println(priority, tag, text)
        if (saveToFile) {
            LogcatLogger.getSingleton().write("VDIWEA"[(priority - 2).coerceIn(0, 5)], tag, text)
        }
    }
}
