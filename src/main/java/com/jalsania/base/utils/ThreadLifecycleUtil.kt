/*
 * Launches Runnables on the main or IO dispatcher inside a fragment's or activity's
 * lifecycleScope, optionally after a delay. Each launch is tracked in a map under a generated
 * string id, which a caller can pass to dispose to cancel the job. Each job removes its own entry
 * when it completes, whether it finished, failed or was cancelled, including when the scope ends
 * with its owner. Overloads that return no id still register their job in the map.
 */
package com.jalsania.base.utils

import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import logger.AppLogger
import com.jalsania.base.base.BaseFragment
import com.jalsania.base.base.BaseSupportActivity
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ThreadLifecycleUtil {

    private const val debug = false;

    private val idCounter = AtomicLong(0);
    /**
     * Maps ids to running jobs. The map is concurrent because launches, completions and dispose
     * calls can happen on different threads.
     */
    private val jobs: MutableMap<String, Job> = ConcurrentHashMap()


    /**
     * Ids count up from "1"; once the counter reaches Long.MAX_VALUE, random UUID strings are used
     * instead.
     */
    private fun nextId():String{
        return if (idCounter.get() >= Long.MAX_VALUE) {
            UUID.randomUUID().toString()
        }else{
            idCounter.incrementAndGet().toString()
        }
    }

    @JvmStatic
    fun runOnIoThread(fragment: BaseFragment, runnable: Runnable) : String{
        if(debug) {
            AppLogger.d("ThreadLifecycleUtil runOnIoThread fragment")
        }
        return launchOnIoThread(fragment.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnUiTask(fragment: BaseFragment, runnable: Runnable) {
        if(debug) {
            AppLogger.d("ThreadLifecycleUtil runOnUiTask fragment")
        }
        launchOnUiThread(fragment.lifecycleScope, runnable, 0)
    }

    @JvmStatic
    fun runOnIoThread(fragment: BaseFragment, runnable: Runnable, delayInMs: Long) : String{
        if(debug) {
            AppLogger.d("ThreadLifecycleUtil runOnIoThread fragment delayInMs:$delayInMs")
        }
        return launchOnIoThread(fragment.lifecycleScope, runnable, delayInMs)
    }

    @JvmStatic
    fun runOnUiTask(fragment: BaseFragment, runnable: Runnable, delayInMs: Long) : String{
        if(debug) {
            AppLogger.d("ThreadLifecycleUtil runOnUiTask fragment delayInMs:$delayInMs")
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
    fun runOnIoThread(activity: BaseSupportActivity, runnable: Runnable, delayInMs: Long) : String{
        return launchOnIoThread(activity.lifecycleScope, runnable, delayInMs)
    }

    @JvmStatic
    fun runOnUiTask(activity: BaseSupportActivity, runnable: Runnable, delayInMs: Long) : String{
        return launchOnUiThread(activity.lifecycleScope, runnable, delayInMs)
    }

    //当前是否在主线程
    @JvmStatic
    fun isMain():Boolean{
        // Returns false on any thread without a Looper, because myLooper is then null.
        return Looper.myLooper() == Looper.getMainLooper()
    }


    private fun launchOnUiThread(lifecycleScope: LifecycleCoroutineScope, runnable: Runnable, delayInMs: Long): String {
        val nextId = nextId()
        val job = lifecycleScope.launch(Dispatchers.Main){

            // A delay of 0 returns at once, so the zero-delay overloads run the Runnable as soon
            // as the dispatcher schedules the coroutine.
            delay(delayInMs)
            runnable.run()
        }
        jobs[nextId] = job
        // Registered after the map put: if the job has already completed, the handler runs
        // immediately, so the entry is still removed rather than left behind.
        job.invokeOnCompletion { jobs.remove(nextId) }
        return nextId
    }

    private fun launchOnIoThread(lifecycleScope: LifecycleCoroutineScope, runnable: Runnable, delayInMs: Long): String {
        val nextId = nextId()
        val job = lifecycleScope.launch(Dispatchers.IO){
            delay(delayInMs)
            runnable.run()
        }
        jobs[nextId] = job
        job.invokeOnCompletion { jobs.remove(nextId) }
        return nextId
    }

    @JvmStatic
    fun dispose(id: String){
        val job = jobs[id]
        job?.cancel()
    }
}
