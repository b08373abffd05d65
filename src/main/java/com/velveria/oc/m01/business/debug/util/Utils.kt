/*
 * Turns stack traces into plain text for debug output, and both overloads return an empty string
 * when given null.
 */
package com.velveria.oc.m01.business.debug.util

import java.io.PrintWriter
import java.io.StringWriter

object Utils {
    private fun getStackTrace(tr: Throwable?): String {
        if (tr == null) {
            return ""
        } else {
            val sw = StringWriter()
            // use closes the PrintWriter once the trace is written; the StringWriter's text is
            // read inside the block, after printStackTrace has filled it.
            return PrintWriter(sw).use { pw ->
                tr.printStackTrace(pw)
                sw.toString()
            }
        }
    }

    fun getStackTrace(strs: Array<StackTraceElement>?): String {
        if (strs == null) return ""
        val sb = StringBuilder()
        for (str in strs) {
            // The newline goes only between frames, so there is no trailing newline, and an empty
            // array gives an empty string.
            if (sb.length > 0) sb.append("\n")
            sb.append(str.toString())
        }
        return sb.toString()
    }
}
