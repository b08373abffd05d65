package com.jalsania.base.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.prilania.android.util.android.AppContextHolder

/** Toasts from any thread, on the main thread. */
object ToastUtils {
    private fun toast(msg: String?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        val show = Runnable { Toast.makeText(AppContextHolder.getContext(), msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    @JvmStatic
    fun shortShow(msg: String?) = toast(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(msg: String?) = toast(msg, Toast.LENGTH_LONG)
}
