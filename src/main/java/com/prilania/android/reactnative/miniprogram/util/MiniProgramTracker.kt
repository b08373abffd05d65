package com.prilania.android.reactnative.miniprogram.util

import com.prilania.android.reactnative.miniprogram.service.MiniProgramService
import com.prilania.android.util.android.AppContextHolder as DebugUtils

import java.util.Locale
import tracker.EventTracker

object MiniProgramTracker {
    /**
     * Wall-clock time since startMillis in seconds, three decimals; a start 1500 ms ago gives
     * "1.500". On failure, debug builds throw and release builds return "".
     */
    private fun formatElapsedSeconds(startMillis: Long): String {
        return try {
            val elapsed = (System.currentTimeMillis() - startMillis) / 1000.0f
            String.format(Locale.US, "%.03f", elapsed)
        } catch (e: Exception) {
            e.printStackTrace()
            if (DebugUtils.isDebug()) {
                throw RuntimeException("getDownloadDurationStr :" + e.message)
            }
            ""
        }
    }

    /**
     * 小程序调用事件（失败）
     * - p1 Y 小程序 appid
     * - p2 Y 小程序版本号
     * - p3 Y 调用 API / JS 方法 或者脚本，路由 等
     * - result Y 1 调用成功；2 调用失败
     */
    @JvmStatic
    fun rpCallFailure(appId: String?, function: String?, version: String?) {
        val map = mutableMapOf<String, String?>()
        map["p1"] = appId
        map["p2"] = version
        map["p3"] = function
        // Failure and success share the "miniapp_call" event and its keys; only result ("2" here,
        // "1" there) tells them apart.
        map["result"] = "2"
        EventTracker.getSingleton().toTrackEvent("miniapp_call", map)
    }

    /**
     * 小程序调用事件（成功）
     * - p1 Y 小程序 appid
     * - p2 Y 小程序版本号
     * - p3 Y 调用 API / JS 方法 或者脚本，路由 等
     * - result Y 1 调用成功；2 调用失败
     * - download Y 是否下载过，是为 1，否为 0
     * - duration 耗时，单位：秒，保留三位小数
     */
    @JvmStatic
    fun rpCallSuccess(
        appId: String?,
        function: String?,
        versionCode: String?,
        info: MiniProgramService.CallInfo?
    ) {
        val map = mutableMapOf<String, String?>()
        map["p1"] = appId
        map["p2"] = versionCode
        map["p3"] = function
        map["result"] = "1"
        // A null info counts as not downloaded and reports "0".
        if (info != null && info.containDownload) {
            map["download"] = "1"
        } else {
            map["download"] = "0"
        }
        // Duration is left out entirely when info is null; no placeholder is sent.
        info?.also {
            map["duration"] = formatElapsedSeconds(it.startTime)
        }
        EventTracker.getSingleton().toTrackEvent("miniapp_call", map)
    }

    /**
     * 小程序下载资源事件（下载失败）
     * - p1 Y 小程序 appid
     * - p2 Y 下载 url
     * - result Y 1 下载成功；2 下载失败
     */
    @JvmStatic
    fun rpDownloadFailure(appId: String?, url: String?) {
        val map = mutableMapOf<String, String?>()
        map["p1"] = appId
        map["p2"] = url
        map["result"] = "2"
        EventTracker.getSingleton().toTrackEvent("miniapp_download", map)
    }

    /**
     * 小程序下载资源事件（下载成功）
     * - p1 Y 小程序 appid
     * - p2 Y 下载 url
     * - result Y 1 下载成功；2 下载失败
     */
    @JvmStatic
    fun rpDownloadSuccess(appId: String?, url: String?) {
        val map = mutableMapOf<String, String?>()
        map["p1"] = appId
        map["p2"] = url
        map["result"] = "1"
        EventTracker.getSingleton().toTrackEvent("miniapp_download", map)
    }

    /**
     *小程序appid列表请求失败
     */
    @JvmStatic
    fun rpListFailed() {
        // Sent with no parameters, through toTrackerEvent rather than toTrackEvent.
        EventTracker.getSingleton().toTrackerEvent("miniapp_list_failed")
    }


    /**
     *小程序签名失败
     * - name
     * - rnversion
     */
    fun rpSignFailed(name: String?, rnVersion: String?) {
        val map = mutableMapOf<String, String?>(
            "name" to name,
            "rnversion" to rnVersion
        )
        EventTracker.getSingleton().toTrackEvent("show_W679LITew4", map)
    }
}
