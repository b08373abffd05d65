package com.prilania.android.reactnative.miniprogram.service

import bundle.ModuleInfoProvider

/**
 * Minimal version written by rn for its pages (owner: miniapp, whose version wins at merge):
 * the downloaded "android_main" bundle, none here until the mini-app download is wired.
 */
class MiniAndroidMainManager private constructor() {

    fun getMiniProgramsBundleInfo(): ModuleInfoProvider? = null

    companion object {
        private val instance = MiniAndroidMainManager()
        private var enableFullPackage = false

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setEnableFullPackage(enable: Boolean) {
            enableFullPackage = enable
        }
    }
}
