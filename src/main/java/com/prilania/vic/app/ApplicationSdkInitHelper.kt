package com.prilania.vic.app

import android.app.Application
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.android.reactnative.miniprogram.constant.MiniprogramConstant
import logger.AppLogger

/** Sets up the app's SDKs at start: tracking, and React Native with the app's package (its modules and views). */
object ApplicationSdkInitHelper {
    @JvmStatic
    fun init(application: Application) {
        AppLogger.i("ApplicationSdkInitHelper init ${application.packageName}")
        com.prilania.fed.sdk.track.LiTrack.init(application, com.prilania.fed.sdk.track.LiTrack.ConfigOptions(application.packageName))
        RnInitHelper.config(MiniprogramConstant.IS_USE_ALL_MODULE, listOf(AppModulesPackage()), null)
    }
}
