package com.allenliu.versionchecklib.constant

import android.content.pm.PackageManager
import com.prilania.android.util.android.AppContextHolder

object UpgradeConstants {
    /** Manifest meta-data naming the app store of this build's channel. */
    const val META_MARKET_PACKAGE = "MARKET_PACKAGE"

    /** The channel's app store package, or null to let the system choose. */
    @JvmStatic
    fun getChannelMarketPackage(): String? = try {
        val context = AppContextHolder.getContext()
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(META_MARKET_PACKAGE)
    } catch (e: Exception) {
        null
    }
}
