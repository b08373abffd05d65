package com.velveria.lib.sslink.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import car_control.CarControl.CarControlMessage
import car_control.CarControl.ServiceState
import com.google.protobuf.InvalidProtocolBufferException
import com.prilania.android.util.android.AppContextHolder
import com.prilania.blecommon.advertiser.BleAdvertiser
import com.prilania.sslinkbridge.Device
import com.prilania.sslinkjni.SSLinkJni
import com.prilania.sslinkjni.auth.AuthManager
import com.prilania.sslinkjni.discovery.DiscoveryManager
import com.prilania.sslinkjni.feature.FeatureManager
import com.prilania.sslinkjni.session.SessionManager
import com.prilania.sslinksdk.SSLinkWrapper
import com.velveria.lib.sslink.model.BleScanResult
import com.velveria.lib.sslink.model.LXBleConnectionState
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.velveria.lib.vehicle.vic.ble.BleVicConfigDataManager
import logger.AppLogger

/**
 * The app's handle on the vehicle BLE link (sslink). The link is set up on first use and dropped
 * by [releaseVicBle]. Scan, connect, pin confirmation and data go through the native link's
 * managers; what the vehicle sends back reaches [LXVehicleHelper.onVehicleData].
 */
class LxVicSSLinkManager private constructor() {
    /** Vin id (the advert's) of the vehicle whose link is up, or null. */
    var currentVid: String? = null
    private var wrapper: SSLinkWrapper? = null
    private val handler = Handler(Looper.getMainLooper())

    /** Vehicles the last scan found, by vin id, in the order found. */
    private val scanned = LinkedHashMap<String, BleScanResult>()
    private var scanCallback: CallbackFunParams2<Boolean?, InvokeResult?>? = null

    /** The vehicle being linked or linked; its connect callback hears the pin, the link up and its end. */
    private class Link(val vinId: String, val addr: String, val callback: CallbackFunParams2<Boolean?, InvokeResult?>?)

    private var link: Link? = null

    @Synchronized
    fun initVicBle(context: Context): SSLinkWrapper = wrapper ?: SSLinkWrapper(context).also {
        wrapper = it
        it.jni.authManager.setListener(auth)
        it.jni.featureManager.setListener(feature)
    }

    private fun jni(): SSLinkJni = initVicBle(AppContextHolder.getContext()).jni

    /** Answers LXVicBLEState with whether Bluetooth is on. */
    fun bleControlState(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        callback?.callback(true, InvokeResult(LXBleConnectionState.LXVicBLEState.state, jni().isBleEnabled(AppContextHolder.getContext())))
    }

    /**
     * params.scan false stops the scan. Otherwise scans for [SCAN_MS]: the callback gets the vehicles
     * found so far (vin id to BleScanResult) with code [SCAN_FOUND] at each new one, then all with
     * [SCAN_DONE]. With Bluetooth off it gets false and LXVicBLEState.
     */
    fun bleScan(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        val jni = jni()
        handler.removeCallbacks(endScan)
        // A scan under way is stopped first, so a new one reports every vehicle again.
        val stopped = scanCallback != null && jni.discoveryManager.stopDiscovery()
        scanCallback = null
        if (params["scan"] == false) {
            callback?.callback(stopped, InvokeResult(0, ""))
            return
        }
        if (!jni.isBleEnabled(AppContextHolder.getContext())) {
            callback?.callback(false, InvokeResult(LXBleConnectionState.LXVicBLEState.state, false))
            return
        }
        scanned.clear()
        scanCallback = callback
        if (!jni.discoveryManager.startDiscovery(discovery)) {
            scanCallback = null
            callback?.callback(false, InvokeResult(NO_LINK, "scan not started"))
            return
        }
        handler.postDelayed(endScan, SCAN_MS)
    }

    private val discovery = DiscoveryManager.Listener { addr, advData ->
        val info = BleAdvertiser.parseAdvertiseData(advData) ?: return@Listener
        val vinId = info.mVinId
        // A vin id of "0" is no vehicle's.
        if (vinId == null || vinId == "0" || scanned.containsKey(vinId)) return@Listener
        scanned[vinId] = BleScanResult().apply {
            device = Device(addr, Device.Pipe.GATT.value, ROLE_SLAVE)
            this.vinId = vinId
            deviceConfig = info.mDeviceConfig
            appId = info.mAppId
            deviceType = info.mDeviceType
            version = info.mVersion.toString()
            address = addr
            carVersion = info.carRcVersion
        }
        scanCallback?.callback(true, InvokeResult(SCAN_FOUND, LinkedHashMap(scanned)))
    }

    private val endScan = Runnable {
        wrapper?.jni?.discoveryManager?.stopDiscovery()
        val callback = scanCallback
        scanCallback = null
        callback?.callback(true, InvokeResult(SCAN_DONE, LinkedHashMap(scanned)))
    }

    /**
     * Links the scanned vehicle params.vinId; params.cancel drops a link under way. The callback
     * gets LXVicBLEAccept with the pin when the vehicle asks for it, LXVicBLEConnected with the VIN
     * when the link is up, and false with LXVicBLEDisconnected (the reason as result) when it ends
     * or cannot be made.
     */
    fun bleConn(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        val vinId = params["vinId"]?.toString() ?: ""
        val jni = jni()
        val current = link
        if (params["cancel"] == true) {
            if (current != null && currentVid == null) jni.sessionManager.disconnect(current.addr)
            else callback?.callback(false, InvokeResult(LXBleConnectionState.LXVicBLEDisconnected.state, NO_LINK))
            return
        }
        if (current != null && current.vinId == vinId && currentVid == vinId) {
            callback?.callback(true, InvokeResult(LXBleConnectionState.LXVicBLEConnected.state, BleVicConfigDataManager.getInstance().currentVin))
            return
        }
        val addr = scanned[vinId]?.address
        if (current != null || addr == null) {
            AppLogger.eTag(TAG, "bleConn $vinId: ${if (addr == null) "not scanned" else "link busy"}")
            callback?.callback(false, InvokeResult(LXBleConnectionState.LXVicBLEDisconnected.state, NO_LINK))
            return
        }
        link = Link(vinId, addr, callback)
        if (!jni.sessionManager.connect(addr, session)) {
            link = null
            callback?.callback(false, InvokeResult(LXBleConnectionState.LXVicBLEDisconnected.state, NO_LINK))
        }
    }

    /** The user's answer to the pin code of the link under way: accept, or params.cancel refuses it. */
    fun bleAcceptConn(params: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>?) {
        val pending = link?.takeIf { currentVid == null }
        val ok = pending != null && jni().authManager.confirmPin(pending.addr, params["cancel"] != true)
        callback?.callback(ok, InvokeResult(if (ok) 0 else NO_LINK, pending?.vinId ?: ""))
    }

    private val auth = AuthManager.Listener { addr, pin ->
        link?.takeIf { it.addr == addr }?.callback?.callback(true, InvokeResult(LXBleConnectionState.LXVicBLEAccept.state, pin))
    }

    private val session = object : SessionManager.Listener {
        override fun onConnected(addr: String, vin: String) {
            val up = link?.takeIf { it.addr == addr } ?: return
            currentVid = up.vinId
            BleVicConfigDataManager.getInstance().setCurrentVin(vin)
            up.callback?.callback(true, InvokeResult(LXBleConnectionState.LXVicBLEConnected.state, vin))
        }

        override fun onDisconnected(addr: String, reason: Int) {
            val down = link?.takeIf { it.addr == addr } ?: return
            AppLogger.iTag(TAG, "link to ${down.vinId} down: $reason")
            down.callback?.callback(false, InvokeResult(LXBleConnectionState.LXVicBLEDisconnected.state, reason))
            drop()
        }
    }

    /** The vehicle's messages: each service's value goes to the vehicle library under the service id. */
    private val feature = FeatureManager.Listener { addr, pipe, data ->
        if (link?.addr != addr) return@Listener
        val msg = try {
            CarControlMessage.parseFrom(data)
        } catch (e: InvalidProtocolBufferException) {
            AppLogger.eTag(TAG, "pipe $pipe: not a vehicle message: $e")
            return@Listener
        }
        val values = LinkedHashMap<String, Any>()
        for (state in msg.state.statesList) {
            values[state.serviceId.toString()] = when (state.valueCase) {
                ServiceState.ValueCase.VALUE_STRING -> state.valueString
                ServiceState.ValueCase.VALUE_FLOAT -> state.valueFloat
                ServiceState.ValueCase.VALUE_BYTES -> state.valueBytes.toByteArray()
                else -> continue
            }
        }
        if (values.isNotEmpty()) LXVehicleHelper.getInstance().onVehicleData(values)
    }

    /** Sends a control/subscribe message on the link's pipe; throws when no vehicle is linked. */
    fun sendVicBleControl(data: ByteArray, pipe: Int) {
        val addr = link?.takeIf { currentVid != null }?.addr
        check(addr != null && jni().featureManager.send(addr, pipe, data)) { "no link" }
    }

    /** Drops the BLE link; the callback gets whether a vehicle was linked. */
    fun disConnectBle(callback: CallbackFunParams2<Boolean, InvokeResult>) {
        val wasOnline = currentVid != null
        // The native side reports the end to the connect callback; without a link there is nothing to tell.
        val current = link
        if (current == null || wrapper?.jni?.sessionManager?.disconnect(current.addr) != true) drop()
        callback.callback(wasOnline, InvokeResult(0, ""))
    }

    private fun drop() {
        link = null
        currentVid = null
        BleVicConfigDataManager.getInstance().setCurrentVin("")
    }

    /** Releases the native link; the next request sets it up again. */
    @Synchronized
    fun releaseVicBle() {
        handler.removeCallbacks(endScan)
        scanCallback = null
        scanned.clear()
        wrapper?.release()
        wrapper = null
        drop()
    }

    companion object {
        private const val TAG = "LxVicSSLinkManager"

        /** How long a scan runs. */
        const val SCAN_MS = 5000L

        /** Scan result codes: a vehicle was found; the scan is done. */
        const val SCAN_FOUND = 0
        const val SCAN_DONE = 99

        /** Result of a request that found no link to act on. */
        const val NO_LINK = -1

        /** Device role of a peer this side joins as GATT client (BleManager's ROLE_SLAVE). */
        private const val ROLE_SLAVE = 2

        @get:JvmName("instance")
        val instance: LxVicSSLinkManager by lazy { LxVicSSLinkManager() }

        @JvmStatic
        fun getInstance(): LxVicSSLinkManager = instance
    }
}
