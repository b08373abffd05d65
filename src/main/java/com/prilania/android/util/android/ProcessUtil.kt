/*
 * Works out the name of the process the code is running in. From API 28 it asks the platform
 * directly. Below that it reads the process's own /proc cmdline file, and falls back to scanning
 * ActivityManager's running processes when that read yields nothing.
 */
package com.prilania.android.util.android

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtil {

    /**
     * Returns null when the file cannot be opened or read, or when it is empty. The finally block
     * closes the reader on every path, including the early return from the trimming branch.
     */
    private fun readCmdlineProcessName(): String? {
        val pid = android.os.Process.myPid()
        var cmdlineReader: BufferedReader? = null
        return try {
            cmdlineReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            val procName = cmdlineReader.readLine()
            // Characters with code 32 or lower are treated as whitespace. That covers the NUL
            // bytes that pad the end of a cmdline file, so they are cut off as well.
            if (!TextUtils.isEmpty(procName)) {
                // 去除首尾的空白字符
                var start = 0
                var end = procName.length - 1
                var trimming = false
                while (start <= end) {
                    val c = procName[if (!trimming) start else end]
                    val isWS = c.code <= 32
                    when {
                        !trimming -> when {
                            isWS -> start += 1
                            else -> trimming = true
                        }
                        !isWS -> break
                        else -> end -= 1
                    }
                }
                return procName.subSequence(start, end + 1).toString()
            }
            procName
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            try {
                cmdlineReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * If no entry matches this pid, the result stays "". When several entries match, the last one
     * wins.
     */
    private fun findRunningProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        var name = ""
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) name = processInfo.processName
        }
        return name
    }

    fun getCurrentProcessName(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // Null from the cmdline read is what triggers the ActivityManager fallback.
            readCmdlineProcessName() ?: findRunningProcessName(context)
        }
    }

}
