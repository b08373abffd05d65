package com.prilania.android.reactnative.miniprogram.service

import bundle.MiniProgramsBundleInfo
import com.prilania.android.download.Downloader
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.android.reactnative.miniprogram.util.MiniDownLoadBundle

/**
 * Downloads and installs one mini-program bundle (zip url and MD5 from the list entry the info was
 * found in), records it as installed and tells the callback.
 */
class MiniProgramService {

    interface Callback {
        fun onSuccess(bundleInfo: MiniProgramsBundleInfo, trackerInfo: TrackerInfo)

        fun onFailure()
    }

    /** What a finished download reports: the url and when the download started. */
    class TrackerInfo(val url: String?, val startTime: Long)

    /** A mini-program call for the tracker: whether a download was needed and when it started. */
    class CallInfo(var containDownload: Boolean = false, var startTime: Long = System.currentTimeMillis())

    fun downLoadBundleInfo(bundleInfo: MiniProgramsBundleInfo, callback: Callback) {
        val data = BundleInfoFinder.sourceOf(bundleInfo)
        val url = data?.url
        val appName = bundleInfo.appName
        if (url.isNullOrEmpty() || appName.isNullOrEmpty()) {
            callback.onFailure()
            return
        }
        val start = System.currentTimeMillis()
        MiniDownLoadBundle.loadFile(bundleInfo, url, appName, data.md5 ?: "", object : Downloader.Listener {
            override fun onFailure(message: String?) {
                callback.onFailure()
            }

            override fun onSuccess(url: String?, filePath: String?) {
                LocalMiniAppLoader.saveLocalMiniApp(data)
                callback.onSuccess(bundleInfo, TrackerInfo(url, start))
            }
        })
    }
}
