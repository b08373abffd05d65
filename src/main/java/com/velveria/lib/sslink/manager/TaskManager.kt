package com.velveria.lib.sslink.manager

import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Keyed repeating tasks, one for the three names bleclient.TaskManager,
 * com.jalsania.base.utils.CommonTaskManager and this one. A task removes itself from [tasks] when
 * it has run its count.
 */
object TaskManager {
    @JvmField
    val tasks: MutableMap<String, TimerTask> = java.util.concurrent.ConcurrentHashMap()
    private val timer = Timer("TaskManager", true)

    /** Runs [callback] after [maxCount] periods of [periodMs]; a task under the same key is replaced. */
    @JvmStatic
    fun scheduleRepeating(key: String, periodMs: Long, maxCount: Int, callback: () -> Unit) {
        cancel(key)
        val task = CountedTimerTask(Ref.IntRef(), maxCount, callback, key)
        tasks[key] = task
        timer.schedule(task, periodMs, periodMs)
    }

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
