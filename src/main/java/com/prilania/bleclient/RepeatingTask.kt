/*
 * Timer task that counts its runs in a shared counter. Once the count reaches times, it invokes
 * the action, cancels itself and removes its entry under key from TaskManager.tasks. The counter
 * is a Ref.IntRef passed in, so the count lives outside the task and is seen by whoever holds that
 * reference.
 */
package com.prilania.bleclient

import com.prilania.android.log.logcat.LogcatLogger as LogConfig
import logger.AppLogger as DiskLogger
import kotlin.jvm.internal.Ref
import callback.Action
import java.util.TimerTask
import com.velveria.lib.sslink.manager.TaskManager

class RepeatingTask(
    private val executionCount: Ref.IntRef,
    private val times: Int,
    private val action: Action,
    private val key: String
) : TimerTask() {
    override fun run() {
        DiskLogger.dTag("TaskManager", "scheduleRepeating executionCount:${executionCount.element}")
        executionCount.element++
        DiskLogger.iDisk(
            "TaskManager",
            "scheduleRepeating executionCount:${executionCount.element}",
            LogConfig.getSingleton()
        )
        // Starting from 0 with times 3, the third run raises the count to 3 and fires. A times of
        // 0 or less fires on the first run.
        if (executionCount.element >= times) {
            action.invoke()
            cancel()
            TaskManager.tasks.remove(key)
        }
    }
}
