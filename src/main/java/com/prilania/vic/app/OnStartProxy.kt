package com.prilania.vic.app

import android.content.Context
import logger.AppLogger

/** Work that follows the home screen's creation, off the main thread. */
object OnStartProxy {
    @JvmStatic
    fun onCreate(context: Context) {
        AppLogger.i("OnStartProxy onCreate ${context.packageName}")
    }
}
