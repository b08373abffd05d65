package com.jalsania.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/** Keyed one-shot timers on the main thread: a new schedule under a key replaces the old one. */
class TimerUtils {
    companion object {
        private val handler by lazy { Handler(Looper.getMainLooper()) }
        private val tasks = ConcurrentHashMap<String, Runnable>()

        @JvmStatic
        fun schedule(key: String, delayMs: Long, block: () -> Unit) {
            cancel(key)
            val task = object : Runnable {
                override fun run() {
                    tasks.remove(key, this)
                    block()
                }
            }
            tasks[key] = task
            handler.postDelayed(task, delayMs)
        }

        @JvmStatic
        fun cancel(key: String) {
            tasks.remove(key)?.let { handler.removeCallbacks(it) }
        }
    }
}
