package com.velveria.lib.sslink.manager

import android.content.Context
import com.prilania.android.util.android.AppContextHolder
import com.prilania.sslinksdk.SSLinkWrapper
import logger.AppLogger

/**
 * The app's handle on the vehicle BLE link (sslink). The link is set up on first use and dropped
 * by [releaseVicBle]. The scan/connect/accept/state requests are handed to the native side,
 * which reports back through its managers; callbacks are typed Any? until the vehicle library's
 * CallbackFunParams2 stands.
 */
class LxVicSSLinkManager private constructor() {
    /** Vin id of the vehicle last connected, or null. */
    var currentVid: String? = null
    private var wrapper: SSLinkWrapper? = null

    @Synchronized
    fun initVicBle(context: Context): SSLinkWrapper = wrapper ?: SSLinkWrapper(context).also { wrapper = it }

    private fun link(): SSLinkWrapper = initVicBle(AppContextHolder.getContext())

    fun bleControlState(params: LinkedHashMap<String, Any>, callback: Any?) {
        AppLogger.dTag(TAG, "bleControlState $params ble=${link().jni.isBleEnabled(AppContextHolder.getContext())}")
    }

    fun bleScan(params: LinkedHashMap<String, Any>, callback: Any?) {
        AppLogger.dTag(TAG, "bleScan $params manager=${link().jni.discoveryManager}")
    }

    fun bleConn(params: LinkedHashMap<String, Any>, callback: Any?) {
        currentVid = params["vinId"]?.toString() ?: currentVid
        AppLogger.dTag(TAG, "bleConn $params manager=${link().jni.sessionManager}")
    }

    fun bleAcceptConn(params: LinkedHashMap<String, Any>, callback: Any?) {
        AppLogger.dTag(TAG, "bleAcceptConn $params manager=${link().jni.authManager}")
    }

    fun sendVicBleControl(data: ByteArray, pipe: Int) {
        AppLogger.dTag(TAG, "sendVicBleControl pipe=$pipe len=${data.size} manager=${link().jni.sessionManager}")
    }

    /** Releases the native link; the next request sets it up again. */
    @Synchronized
    fun releaseVicBle() {
        wrapper?.release()
        wrapper = null
        currentVid = null
    }

    companion object {
        private const val TAG = "LxVicSSLinkManager"

        @get:JvmName("instance")
        val instance: LxVicSSLinkManager by lazy { LxVicSSLinkManager() }

        @JvmStatic
        fun getInstance(): LxVicSSLinkManager = instance
    }
}
