package com.prilania.android.reactnative.miniprogram.service

import bundle.MiniProgramsBundleInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.download.DownloadManager
import com.prilania.android.reactnative.bean.MiniProgramsData
import com.prilania.android.util.android.AppInfo
import logger.AppLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The pages' way to the downloaded "android_main" bundle, and where a bundle list starts its
 * check. With the full package enabled, pages load the downloaded "android_main" (when newer than
 * the app), so only then is the bundle list checked.
 */
class MiniAndroidMainManager private constructor() {
    private val service = MiniAndroidMainService()

    /** The installed "android_main" bundle newer than the app, or null. */
    fun getMiniProgramsBundleInfo(): MiniProgramsBundleInfo? = service.getMiniProgramsBundleInfo()

    /** Downloads a newer "android_main" from [list] when the full package is enabled. */
    fun checkDownloadAndroidMain(list: List<MiniProgramsData>?) {
        if (enableFullPackage) {
            service.checkDownloadAndroidMain(list)
        }
    }

    /**
     * Asks API_HOST "v1/miniprogram/list" (answer {"code":0,"data":[MiniProgramsData]}) for the
     * bundle list and hands it to [checkDownloadAndroidMain].
     */
    fun checkUpdate() {
        if (!enableFullPackage) return
        val url = (ApiConfig.API_HOST.trimEnd('/') + "/v1/miniprogram/list").toHttpUrl().newBuilder()
            .addQueryParameter("platform", "android")
            .addQueryParameter("versionName", AppInfo.getAppVersionName())
            .build()
        DownloadManager.client().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.e("MiniAndroidMain list failure: %s", e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val list: List<MiniProgramsData>? = try {
                    response.use {
                        val json = JSONObject(it.body!!.string())
                        if (!it.isSuccessful || json.optInt("code", -1) != 0) null
                        else Gson().fromJson(json.optJSONArray("data")?.toString() ?: "[]",
                            object : TypeToken<List<MiniProgramsData>>() {}.type)
                    }
                } catch (e: Exception) {
                    null
                }
                AppLogger.i("MiniAndroidMain list: $list")
                checkDownloadAndroidMain(list)
            }
        })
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
