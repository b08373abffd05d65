package com.prilania.vic.app

import android.app.Application
import logger.AppLogger

/** Sets up the app's SDKs at start ([rn-modules] adds RnInitHelper.config with AppModulesPackage here). */
object ApplicationSdkInitHelper {
    @JvmStatic
    fun init(application: Application) {
        AppLogger.i("ApplicationSdkInitHelper init ${application.packageName}")
        com.prilania.fed.sdk.track.LiTrack.init(application, com.prilania.fed.sdk.track.LiTrack.ConfigOptions(application.packageName))
    }
}
