/*
 * Handles BLE scan results during automatic reconnection by picking one vehicle and asking
 * RNVehicleBleService to connect to it. A result code equal to the LXVicBLEState state is
 * forwarded as a BLE state update instead, and failed scans are ignored. If LxVicSSLinkManager has
 * a current vehicle id, only that id is a candidate; otherwise any id accepted by isConnPair is.
 */
package com.prilania.android.business.service

import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.model.BleScanResult
import com.velveria.lib.sslink.model.LXBleConnectionState
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.facebook.react.bridge.Arguments
import com.prilania.android.log.logcat.LogcatLogger
import logger.AppLogger

class ReconnectCallback(private val vehicleBleService: RNVehicleBleService) :
    CallbackFunParams2<Any?, Any?>() {

    override fun callback(p0: Any?, p1: Any?) {
        callback(p0 as Boolean, p1 as InvokeResult?)
    }

    fun callback(p0: Boolean, p1: InvokeResult?) {
        // The state code is checked before the success flag, so a state update is forwarded even
        // when p0 is false, with an empty map.
        if (p1?.code == LXBleConnectionState.LXVicBLEState.state) {
            vehicleBleService.bleState(Arguments.createMap())
            return
        } else if (!p0) {
            return
        }
        try {
            // Results that are not a LinkedHashMap are ignored. The cast below is unchecked, so
            // the values are taken to be BleScanResult.
            if (p1?.result is LinkedHashMap<*, *>) {
                val resultMap = p1.result as LinkedHashMap<String, BleScanResult>
                if (resultMap.isNullOrEmpty()) {
                    AppLogger.iDisk("RNVehicleBleService", "自动重连中  未扫描到设备", LogcatLogger.getSingleton())
                    return
                } else {
                    AppLogger.iDisk("RNVehicleBleService", "自动重连中  扫描到的设备:    ${resultMap.size}", LogcatLogger.getSingleton())
                }
                var oldVinid = LxVicSSLinkManager.instance.currentVid
                // Match the current vehicle if known, otherwise any paired vehicle
                var filteredEntries = resultMap.entries.filter { (key, _) ->
                    if (null != oldVinid && oldVinid.isNotEmpty()) {
                        key == oldVinid
                    } else {
                        vehicleBleService.isConnPair(key)
                    }
                }
                AppLogger.iDisk(
                    "RNVehicleBleService",
                    "reconnect  filteredEntries   size: ${filteredEntries.size}  isCreateAndSendEvent: ${vehicleBleService.isCreateAndSendEvent} code: ${p1.code}",
                    LogcatLogger.getSingleton()
                )

                // Zero or several matches start no connection. For example, two paired vehicles in
                // range with no current id leave both unconnected. ScanBleCallback makes the same
                // call with false instead of true.
                if (filteredEntries.size == 1) {
                    val vinId = filteredEntries.first().key
                    AppLogger.iTag("自动重连", "oldVinid:  $oldVinid   vinId:  $vinId")
                    vehicleBleService.createAndSendEvent(vinId, true)
                    AppLogger.iDisk("RNVehicleBleService", "send connPair  key: $vinId", LogcatLogger.getSingleton())
                    return
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
