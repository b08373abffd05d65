package com.allenliu.versionchecklib.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import logger.AppLogger
import com.allenliu.versionchecklib.constant.UpgradeConstants

object IntentUtils {
    const val TAG = "IntentUtils"


    /**
     * 跳转应用商店
     */
    @JvmStatic
    fun launchAppDetail(context: Context, appPkg: String): Boolean {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                AppLogger.w("launchAppDetail appPkg isEmpty")
                return false
            }
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val channelMarketPackage = UpgradeConstants.getChannelMarketPackage()
            // With no channel market package set, the system picks any app that handles market
            // URIs.
            if (!TextUtils.isEmpty(channelMarketPackage)) {
                intent.setPackage(channelMarketPackage)
            }
            // Needed because the context may not be an Activity, and starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            // Any failure, such as no app handling the URI, is logged and reported as false; true
            // means only that startActivity returned without throwing.
            AppLogger.eTag(TAG, "launchAppDetail error:${e.message}")
        }
        return false
    }

}
