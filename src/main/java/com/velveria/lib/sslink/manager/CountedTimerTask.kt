/*
 * Counts its own runs in a shared IntRef. Once the count reaches maxCount, it fires the callback,
 * cancels itself and removes its key from TaskManager.tasks.
 */
package com.velveria.lib.sslink.manager

import com.prilania.android.log.logcat.LogcatLogger
import logger.AppLogger
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class CountedTimerTask(
    private val counter: Ref.IntRef,
    private val maxCount: Int,
    private val callback: () -> Unit,
    private val key: String
) : TimerTask() {
    override fun run() {
        AppLogger.dTag("TaskManager", "scheduleRepeating executionCount:${counter.element}")
        // The increment comes before the check, so with the counter starting at 0 and maxCount 3,
        // the callback fires on the third run.
        counter.element++
        AppLogger.iDisk("TaskManager", "scheduleRepeating executionCount:${counter.element}", LogcatLogger.getSingleton())
        if (counter.element >= maxCount) {
            callback()
            cancel()
            TaskManager.tasks.remove(key)
        }
    }

}
