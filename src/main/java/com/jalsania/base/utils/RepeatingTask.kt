/*
 * A TimerTask that increments a shared counter on each run; once the counter reaches maxCount, it
 * runs the callback, cancels itself and removes its key from the task manager's map.
 */
package com.jalsania.base.utils

import logger.AppLogger
import com.prilania.android.log.logcat.LogcatLogger
import java.util.TimerTask
import com.velveria.lib.sslink.manager.TaskManager as CommonTaskManager
import kotlin.jvm.internal.Ref

private const val TAG = "CommonTaskManager"

class RepeatingTask(
    private val count: Ref.IntRef,
    private val maxCount: Int,
    private val callback: () -> Unit,
    private val taskKey: String
) : TimerTask() {
    override fun run() {
        AppLogger.dTag(TAG, "scheduleRepeating executionCount:${count.element}")
        count.element++
        AppLogger.iDisk(TAG, "scheduleRepeating executionCount:${count.element}", LogcatLogger.getSingleton())
        // Because the test is >=, a counter starting at 0 with maxCount 3 fires on the third run,
        // and a counter already at or past maxCount - 1 fires on the next run.
        if (count.element >= maxCount) {
            callback()
            this.cancel();
            CommonTaskManager.tasks.remove(taskKey)
        }
    }
}
