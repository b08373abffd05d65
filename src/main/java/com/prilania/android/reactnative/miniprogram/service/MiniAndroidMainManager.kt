package com.prilania.android.reactnative.miniprogram.service

import bundle.ModuleInfoProvider
import com.prilania.android.reactnative.bean.MiniProgramsData

/**
 * The pages' way to the downloaded "android_main" bundle, and where a bundle list starts its
 * check. With the full package enabled, the app's built-in bundle holds every module and no
 * bundle is downloaded.
 */
class MiniAndroidMainManager private constructor() {
    private val service = MiniAndroidMainService()

    /** The installed "android_main" bundle newer than the app, or null. */
    fun getMiniProgramsBundleInfo(): ModuleInfoProvider? = service.getMiniProgramsBundleInfo()

    /** Downloads a newer "android_main" from [list] unless the full package is enabled. */
    fun checkDownloadAndroidMain(list: List<MiniProgramsData>?) {
        if (!enableFullPackage) {
            service.checkDownloadAndroidMain(list)
        }
    }

    companion object {
        private val instance = MiniAndroidMainManager()
        @Volatile
        private var enableFullPackage = false

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setEnableFullPackage(enable: Boolean) {
            enableFullPackage = enable
        }
    }
}
