package com.prilania.android.util.android

import android.content.Context

/** Holds the application context and the debug flag that the app gives at start. */
object AppContextHolder {
    private lateinit var appContext: Context
    private var debug = false

    @JvmStatic
    fun init(context: Context, isDebug: Boolean) {
        appContext = context.applicationContext ?: context
        debug = isDebug
    }

    @JvmStatic
    fun getContext(): Context = appContext

    /** The same context, for Kotlin callers that read it as a property. */
    val context: Context
        @JvmName("context") get() = appContext

    @JvmStatic
    fun isDebug(): Boolean = debug
}
