package com.velveria.lib.sslink.manager

import java.util.TimerTask

/** Keyed timeout timers (one class for the TaskManager names of the tree). */
object TaskManager {
    @JvmStatic
    val tasks: MutableMap<String, TimerTask> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun cancel(key: String) {
        tasks.remove(key)?.cancel()
    }

    @JvmStatic
    fun cancelAll() {
        tasks.values.forEach { it.cancel() }
        tasks.clear()
    }
}
