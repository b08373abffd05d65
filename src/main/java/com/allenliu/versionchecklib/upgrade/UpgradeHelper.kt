package com.allenliu.versionchecklib.upgrade

import com.google.gson.Gson
import com.jalsania.user.entity.responsebody.AppUpgradeRes
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.download.DownloadManager
import com.prilania.android.download.Downloader
import com.prilania.android.util.android.AppContextHolder
import com.prilania.android.util.android.AppInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * App upgrade: [checkVersion] asks API_HOST "v1/app/upgrade" (answer {"code":0,"data":AppUpgradeRes})
 * and tells the listener; [downloadApk] fetches the APK of the last answer into the app's files
 * "apk/" and tells the download listener.
 */
class UpgradeHelper private constructor() {
    private var listener: IUpgradeListener? = null
    private var downloadListener: AppDownLoadListener? = null
    @Volatile
    private var upgradeInfo: AppUpgradeRes? = null
    @Volatile
    private var downloading = false

    fun setListener(listener: IUpgradeListener?) {
        this.listener = listener
    }

    fun setDownloadListener(listener: AppDownLoadListener?) {
        downloadListener = listener
    }

    fun isDownloading(): Boolean = downloading

    fun getAppUpgradeInfo(): AppUpgradeRes? = upgradeInfo

    fun checkVersion() {
        val url = (ApiConfig.API_HOST.trimEnd('/') + "/v1/app/upgrade").toHttpUrl().newBuilder()
            .addQueryParameter("platform", "android")
            .addQueryParameter("versionName", AppInfo.getAppVersionName())
            .build()
        DownloadManager.client().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener?.onFailed(AppUpgradeRes())
            }

            override fun onResponse(call: Call, response: Response) {
                val res = try {
                    response.use {
                        val json = JSONObject(it.body!!.string())
                        if (!it.isSuccessful || json.optInt("code", -1) != 0) null
                        else Gson().fromJson(json.optJSONObject("data")?.toString() ?: "{}", AppUpgradeRes::class.java)
                    }
                } catch (e: Exception) {
                    null
                }
                if (res == null) {
                    listener?.onFailed(AppUpgradeRes())
                    return
                }
                upgradeInfo = res
                if (AppUpgradeRes.noNewVersion(res)) listener?.noNewVersion(res) else listener?.onSucceed(res, true)
            }
        })
    }

    fun downloadApk() {
        val info = upgradeInfo
        if (downloading || AppUpgradeRes.noNewVersion(info)) return
        downloading = true
        val context = AppContextHolder.getContext()
        val apk = File(context.getExternalFilesDir(null) ?: context.filesDir, "apk/app-${info!!.targetVersion}.apk")
        Downloader.with().download(info.downloadUrl!!, apk.absolutePath, object : Downloader.Listener {
            override fun onProgress(progress: Int) {
                downloadListener?.onProgressChanged(progress / 100f, progress)
            }

            override fun onFailure(message: String?) {
                downloading = false
                downloadListener?.downloadFailed()
            }

            override fun onSuccess(url: String?, filePath: String?) {
                downloading = false
                downloadListener?.downloadComplete()
            }
        })
    }

    companion object {
        private val instance = UpgradeHelper()

        @JvmStatic
        fun getInstance(): UpgradeHelper = instance
    }
}
