package com.prilania.android.reactnative.miniprogram.util

/** Compares dotted version names number by number ("1.10.0" > "1.9.2"); missing parts count as 0. */
object VersionComparator {
    /** True when [version] is greater than [other]; a blank [version] never is. */
    @JvmStatic
    fun comparatorGreaterThanVersionName(version: String?, other: String?): Boolean {
        if (version.isNullOrBlank()) return false
        val a = parts(version)
        val b = parts(other)
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    private fun parts(version: String?): List<Int> =
        version.orEmpty().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}
