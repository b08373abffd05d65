/*
 * Resolves the name of the current process. On API 28 and above it delegates to ProcessNameApi28.
 * Below that it reads /proc/<pid>/cmdline and, only when that gives null, falls back to matching
 * the pid in ActivityManager's running processes.
 */
package app.logging

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import compat.ProcessNameApi28
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessName {
    @JvmStatic
    fun getCurrentProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= 28) {
            return ProcessNameApi28.getProcessName()
        }

        // Only null triggers the fallback, which comes from a caught failure or an empty file.
        return readCmdlineName() ?: findProcessNameFromActivityManager(context)
    }

    // Reads the process name from /proc; trailing NUL padding is trimmed away.
    private fun readCmdlineName(): String? {
        val pid = Process.myPid()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            // The predicate strips every character at or below space from both ends, including
            // NULs and whitespace.
            return reader.readLine()?.trim { it <= ' ' }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        return null
    }

    private fun findProcessNameFromActivityManager(context: Context): String {
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        var result = ""
        // The loop never breaks, so the last matching entry wins, and the result stays empty when
        // nothing matches.
        for (process in runningApps) {
            if (process.pid == pid) {
                result = process.processName
            }
        }
        return result
    }
}
