/*
 * Runs Runnables on the IO or main dispatcher inside a fragment's or activity's lifecycleScope,
 * with an optional delay, so pending work is cancelled when that owner is destroyed. Each launch
 * gets a string id, and the jobs map links it to its Job so dispose can cancel it. A completion
 * handler removes the entry, so the map holds only unfinished jobs. Some overloads return the id;
 * the others drop it, and their jobs can only end through the lifecycle.
 */
package com.velveria.oc.m01.common.util

import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.jalsania.base.base.BaseFragment
import com.jalsania.base.base.BaseSupportActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logger.AppLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object ThreadLifecycleUtil {
    /**
     * Concurrent because entries are added on the caller's thread and removed by completion
     * handlers that may run on IO threads.
     */
    private val jobs: MutableMap<String, Job> = ConcurrentHashMap()
    private val idCounter = AtomicLong(0)
    private val DEBUG = false

    /**
     * Ids count up as "1", "2", and so on; only once the counter has reached Long.MAX_VALUE do
     * they become random UUID strings.
     */
    private fun generateId(): String {
        return if (idCounter.get() >= Long.MAX_VALUE) {
            UUID.randomUUID().toString()
        } else {
            idCounter.incrementAndGet().toString()
        }
    }

    private fun launchOnIoThread(
        lifecycleScope: LifecycleCoroutineScope,
        runnable: Runnable,
        delayInMs: Long
    ): String {
        val id = generateId()
        val job = lifecycleScope.launch(Dispatchers.IO) {
            // delay is cancellable, so a dispose or a destroyed owner during the wait skips the
            // runnable; once run has started, cancelling does not stop this blocking code.
            delay(delayInMs)
            runnable.run()
        }
        // The entry is stored after launch; invokeOnCompletion still fires at once if the job has
        // already finished, so the entry is removed anyway.
        jobs[id] = job
        // 任务结束后移除
        job.invokeOnCompletion { jobs.remove(id) }
        return id
    }

    private fun launchOnUiThread(
        lifecycleScope: LifecycleCoroutineScope,
        runnable: Runnable,
        delayInMs: Long
    ): String {
        val id = generateId()
        // Dispatchers.Main posts the block even when the caller is on the main thread, so with a
        // delay of 0 the runnable runs later, not inline.
        val job = lifecycleScope.launch(Dispatchers.Main) {
            delay(delayInMs)
            runnable.run()
        }
        jobs[id] = job
        // 任务结束后移除
        job.invokeOnCompletion { jobs.remove(id) }
        return id
    }

    @JvmStatic
    fun dispose(id: String) {
        // An unknown id, or the id of a job that has finished, has no entry and is ignored.
        jobs[id]?.cancel()
    }

    @JvmStatic
    fun isMain(): Boolean {
        // Returns false on a thread without a Looper, because myLooper is null there.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun runOnIoThread(fragment: BaseFragment, runnable: Runnable): String {
        if (DEBUG) {
            AppLogger.d("ThreadLifecycleUtil runOnIoThread fragment")
        }
        return launchOnIoThread(fragment.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnUiTask(fragment: BaseFragment, runnable: Runnable) {
        if (DEBUG) {
            AppLogger.d("ThreadLifecycleUtil runOnUiTask fragment")
        }
        launchOnUiThread(fragment.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnIoThread(fragment: BaseFragment, runnable: Runnable, delayInMs: Long): String {
        if (DEBUG) {
            AppLogger.d("ThreadLifecycleUtil runOnIoThread fragment delayInMs:${delayInMs}")
        }
        return launchOnIoThread(fragment.lifecycleScope, runnable, delayInMs)
    }

    @JvmStatic
    fun runOnUiTask(fragment: BaseFragment, runnable: Runnable, delayInMs: Long): String {
        if (DEBUG) {
            AppLogger.d("ThreadLifecycleUtil runOnUiTask fragment delayInMs:${delayInMs}")
        }
        return launchOnUiThread(fragment.lifecycleScope, runnable, delayInMs)
    }

    @JvmStatic
    fun runOnIoThread(activity: BaseSupportActivity, runnable: Runnable) {
        launchOnIoThread(activity.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnUiTask(activity: BaseSupportActivity, runnable: Runnable) {
        launchOnUiThread(activity.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnIoThread(activity: BaseSupportActivity, runnable: Runnable, delayInMs: Long): String {
        return launchOnIoThread(activity.lifecycleScope, runnable, delayInMs)
    }

    @JvmStatic
    fun runOnUiTask(activity: BaseSupportActivity, runnable: Runnable, delayInMs: Long): String {
        return launchOnUiThread(activity.lifecycleScope, runnable, delayInMs)
    }

}
