package com.prilania.android.reactnative.miniprogram.constant

import dev.DevMiniLoadSource

object MiniprogramConstant {
    /** Pages load from the downloaded full "android_main" bundle when one is present. */
    @JvmStatic
    val IS_USE_ALL_MODULE = true

    /** Developer mini-program loading (see [DevMiniLoadSource]); off in this build. */
    @JvmStatic
    val DEV_MINIAPP = false

    @JvmStatic
    val DEFAULT_MINIAPP_MODULE = "index"

    /** JS main module name used when a page names neither bundle file nor module. */
    @JvmStatic
    val DEFAULT_MODULE = "index"

    @JvmStatic
    val DEV_MINIAPP_LOAD_SOURCE: String
        get() = DevMiniLoadSource.source
}
