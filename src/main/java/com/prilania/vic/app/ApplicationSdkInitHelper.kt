package com.prilania.vic.app

import android.app.Application
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.android.reactnative.miniprogram.constant.MiniprogramConstant
import logger.AppLogger

/** Sets up the app's SDKs at start: React Native takes the app's packages. */
object ApplicationSdkInitHelper {
    @JvmStatic
    fun init(application: Application) {
        AppLogger.i("ApplicationSdkInitHelper init ${application.packageName}")
        // AppModulesPackage() joins this list once it is in the build (its stream view needs fed's FedDataAutoTrackHelper).
        RnInitHelper.config(MiniprogramConstant.IS_USE_ALL_MODULE, listOf(), null)
    }
}
