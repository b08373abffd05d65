package com.prilania.android.business.service

import android.content.Intent
import android.provider.Settings
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.cache.LxVicCacheHelper
import com.prilania.android.business.common.service.IVehicleRnBleService
import com.prilania.android.business.model.LXVicBleEventKeyState
import com.prilania.android.util.android.AppContextHolder
import com.prilania.android.util.android.NetworkUtils
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.model.LXBleConnectionState
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import kotlin.jvm.internal.Ref

/**
 * BLE calls of React Native (LXVehicleVicRNModule), handed to the vehicle library as VIC BLE
 * operations: 997 link state, 998 scan, 999 connect, 1818 accept. Results reach JS as events.
 * Vehicles once connected are kept as paired (cache "ble_conn_pairs").
 */
@Route(path = "/vehicle_service/ble")
class RNVehicleBleService : RNVehicleBaseService(), IVehicleRnBleService {
    /** Set when a scan result has tried the auto-connect of a single paired vehicle. */
    var isCreateAndSendEvent = false
    private val connectType = Ref.IntRef()

    private fun ReadableMap.params(vararg extra: Pair<String, Any?>): Map<String, Any?> = toHashMap() + extra

    /** connectType 1: every scan result goes to JS as a list, not only the first full one (code 99). */
    override fun startScanVehicle(params: ReadableMap) {
        connectType.element = if (params.hasKey("connectType")) params.getInt("connectType") else 0
        isCreateAndSendEvent = false
        helper.executeVicBleOperation("998.0", params.params(), ScanBleCallback(this, connectType))
    }

    override fun reconnectVehicle(params: ReadableMap) =
        helper.executeVicBleOperation("998.0", params.params(), ReconnectCallback(this))

    override fun stopScanVehicle() =
        helper.executeVicBleOperation("998.0", mapOf("scan" to false), StopScanVehicleCallback())

    /** params.vinID is the vehicle; cancel asks the link to drop a connection under way. */
    override fun startConnectVehicle(params: ReadableMap, cancel: Boolean) {
        val vin = params.getString("vinID") ?: ""
        helper.executeVicBleOperation("999.0", params.params("vinId" to vin, "cancel" to cancel), StartConnectVehicleCallback(this, vin))
    }

    override fun startAcceptVehicle(params: ReadableMap) =
        helper.executeVicBleOperation("1818.0", params.params(), StartAcceptVehicleCallback())

    override fun disconnectVehicle(params: ReadableMap) = LxVicSSLinkManager.instance.disConnectBle(DisConnectBleCallback())

    override fun cancelPinCode(params: ReadableMap) =
        helper.executeVicBleOperation("1818.0", params.params("cancel" to true), CancelPinCodeCallback())

    /** Asks the link for its state; the answer goes to JS as LXVehicleBleConnState with state 3. */
    override fun bleState(params: ReadableMap) =
        helper.executeVicBleOperation("997.0", params.params(), object : CallbackFunParams2<Boolean?, InvokeResult?>() {
            override fun callback(p0: Boolean?, p1: InvokeResult?) =
                sendConnState(LxVicSSLinkManager.instance.currentVid, LXBleConnectionState.LXVicBLEState, p1?.code, p1?.result)
        })

    override fun checkWifiConnectAvailable(promise: Promise) =
        promise.resolve(NetworkUtils.isWifiNetworkAvailable(AppContextHolder.getContext()))

    override fun openWifi(params: ReadableMap) =
        AppContextHolder.getContext().startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    private fun pairs(): Set<String> = LxVicCacheHelper.getString(PAIRS).split(',').filter { it.isNotEmpty() }.toSet()

    fun isConnPair(vin: String): Boolean = vin in pairs()

    /** 1 when the vehicle is paired with this phone, else 0. */
    fun isBondVin(vin: String): Int = if (isConnPair(vin)) 1 else 0

    /** "1" when the link is on this vehicle, else "0". */
    fun isConnect(vin: String): String = if (LxVicSSLinkManager.instance.currentVid == vin) "1" else "0"

    /** Tells JS to connect the paired vehicle [vin] (isReconnect: after the link dropped). */
    fun createAndSendEvent(vin: String, isReconnect: Boolean) =
        sendEventEmitter(LXVicBleEventKeyState.LXVehicleConnPair.state, Arguments.createMap().apply {
            putString("vinID", vin)
            putBoolean("isReconnect", isReconnect)
        })

    /** True, and JS is asked to accept (the pin code in result), when the vehicle waits for acceptance. */
    fun isAcceptBle(result: InvokeResult?, vin: String): Boolean =
        (result?.code == LXBleConnectionState.LXVicBLEAccept.state).also {
            if (it) sendConnState(vin, LXBleConnectionState.LXVicBLEAccept, result?.code, result?.result)
        }

    fun connSuccess(vin: String) {
        LxVicCacheHelper.storeCache(PAIRS, (pairs() + vin).joinToString(","))
        sendConnState(vin, LXBleConnectionState.LXVicBLEConnected, null, null)
    }

    fun connDisconnect(code: Int?) =
        sendConnState(LxVicSSLinkManager.instance.currentVid, LXBleConnectionState.LXVicBLEDisconnected, code, null)

    private fun sendConnState(vin: String?, state: LXBleConnectionState, code: Int?, result: Any?) =
        sendEventEmitter(LXVicBleEventKeyState.LXVehicleBleConnState.state, Arguments.createMap().apply {
            putString("vinID", vin)
            putInt("state", state.state)
            code?.let { putInt("code", it) }
            result?.let { putString("result", it.toString()) }
        })

    private companion object {
        const val PAIRS = "ble_conn_pairs"
    }
}
