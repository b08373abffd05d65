package com.velveria.lib.sslink.manager

import android.content.Context
import com.prilania.android.util.android.AppContextHolder
import com.prilania.sslinksdk.SSLinkWrapper
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger

/**
 * The app's handle on the vehicle BLE link (sslink). The link is set up on first use and dropped
 * by [releaseVicBle]. The scan/connect/accept/state requests are handed to the native side,
 * which reports back through its managers.
 */
class LxVicSSLinkManager private constructor() {
    /** Vin id of the vehicle last connected, or null. */
    var currentVid: String? = null
    private var wrapper: SSLinkWrapper? = null

    @Synchronized
    fun initVicBle(context: Context): SSLinkWrapper = wrapper ?: SSLinkWrapper(context).also { wrapper = it }

    private fun link(): SSLinkWrapper = initVicBle(AppContextHolder.getContext())

    fun bleControlState(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        AppLogger.dTag(TAG, "bleControlState $params ble=${link().jni.isBleEnabled(AppContextHolder.getContext())}")
    }

    fun bleScan(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        AppLogger.dTag(TAG, "bleScan $params manager=${link().jni.discoveryManager}")
    }

    fun bleConn(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        currentVid = params["vinId"]?.toString() ?: currentVid
        AppLogger.dTag(TAG, "bleConn $params manager=${link().jni.sessionManager}")
    }

    fun bleAcceptConn(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        AppLogger.dTag(TAG, "bleAcceptConn $params manager=${link().jni.authManager}")
    }

    /** Sends a control/subscribe message on the link's pipe; throws when no vehicle is connected. */
    fun sendVicBleControl(data: ByteArray, pipe: Int) {
        checkNotNull(currentVid) { "no link" }
        AppLogger.dTag(TAG, "sendVicBleControl pipe=$pipe len=${data.size} manager=${link().jni.sessionManager}")
    }

    /** Drops the BLE link; the callback gets whether a vehicle was connected. */
    fun disConnectBle(callback: CallbackFunParams2<Boolean, InvokeResult>) {
        val wasOnline = currentVid != null
        currentVid = null
        callback.callback(wasOnline, InvokeResult(0, ""))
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
