/*
 * Turns BLE scan results into a vehicle list and sends it to the React Native side through
 * RNVehicleBleService. A BLE state code is forwarded as a state update instead, and failed or
 * empty scans are dropped, as are scans that arrive while the app is in the background. On a
 * code-99 result while isCreateAndSendEvent is false, the flag is set, and if exactly one scanned
 * id is paired the callback connects to it and sends no list. The flag lives on the service, which
 * ReconnectCallback also reads. connectType is a shared mutable int that is read when each result
 * arrives.
 */
package com.prilania.android.business.service

import com.velveria.lib.sslink.model.BleScanResult
import com.velveria.lib.sslink.model.LXBleConnectionState
import com.velveria.lib.vehicle.ktexpand.toJson
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.prilania.android.business.helper.LxVehicleNameHelper
import com.prilania.android.business.model.LXVicBleEventKeyState
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.util.android.LXActivityStackManage
import logger.AppLogger
import kotlin.jvm.internal.Ref

class ScanBleCallback(private val vehicleBleService: RNVehicleBleService, private val connectType: Ref.IntRef) :
    CallbackFunParams2<Any?, Any?>() {

    override fun callback(p0: Any?, p1: Any?) {
        callback(p0 as Boolean, p1 as InvokeResult?)
    }

    fun callback(p0: Boolean, p1: InvokeResult?) {
        if (p1?.code == LXBleConnectionState.LXVicBLEState.state) {
            vehicleBleService.bleState(Arguments.createMap())
            return
        } else if (!p0) {
            return
        }
        try {
            if (p1?.result is LinkedHashMap<*, *>) {
                val resultMap = p1.result as LinkedHashMap<String, BleScanResult>
                if (resultMap.isNullOrEmpty()) {
                    AppLogger.eDisk("RNVehicleBleService", "LXVehicleBleScan result is isNullOrEmpty", LogcatLogger.getSingleton())
                    return
                }

                // Scans that arrive while the app is in the background are dropped without sending
                // a list.
                if (!LXActivityStackManage.instance.isAppForeground()) {
                    AppLogger.iDisk("RNVehicleBleService", "AppForeground", LogcatLogger.getSingleton())
                    return
                }

                val filterVehiclesArray: WritableArray = Arguments.createArray()
                AppLogger.dTag("RNVehicleBleService", "resultMap.forEach   ${resultMap.toJson()}")
                // Paired vehicles first, then the other scanned vehicles
                val (connPairs, scanVehicles) = resultMap.entries.partition { (key, _) ->
                    vehicleBleService.isConnPair(key)
                }
                // Partition keeps the scan order within each group. For example, scan order A, B
                // (paired), C becomes B, A, C.
                val filteredEntries = connPairs + scanVehicles

                // The flag is set before the paired count is checked. So when zero or several
                // paired vehicles are found, the auto-connect is not retried on later code-99
                // results while the flag stays true, and the list is sent instead.
                if (p1.code == 99 && !vehicleBleService.isCreateAndSendEvent) {
                    vehicleBleService.isCreateAndSendEvent = true
                    AppLogger.iDisk(
                        "RNVehicleBleService",
                        "connPairs   size: ${connPairs.size}  isCreateAndSendEvent: ${vehicleBleService.isCreateAndSendEvent} code: ${p1.code}",
                        LogcatLogger.getSingleton()
                    )
                    if (connPairs.size == 1) {
                        val vinId = connPairs.first().key
                        vehicleBleService.createAndSendEvent(vinId, false)
                        AppLogger.iDisk("RNVehicleBleService", "send connPair  key: $vinId", LogcatLogger.getSingleton())
                        return
                    }
                }

                filteredEntries.forEach {
                    val values = it.value
                    // Each entry becomes a map of vehicle fields. carVersion, year and liteModel
                    // are sent as strings via toString, and isConnect and isBinging come from the
                    // service for the entry's vinId.
                    val dataMap = Arguments.createMap().apply {

                        putInt("colorCode", values.deviceConfig)
                        putString("name", LxVehicleNameHelper.toVehicleName(values.deviceType))
                        putInt("modelID", values.deviceType)
                        putString("vinID", values.vinId)
                        putString("carVersion", values.carVersion.toString())
                        putString("isConnect", vehicleBleService.isConnect(values.vinId))
                        putInt("isBinging", vehicleBleService.isBondVin(values.vinId))
                        putInt("liDAR", values.liDar)
                        putString("year", values.year.toString())
                        putString("liteModel", values.liteModel.toString())

                    }
                    filterVehiclesArray.pushMap(dataMap)
                }
                AppLogger.dDisk(
                    "RNVehicleBleService",
                    "connectType:  ${connectType.element}   code: ${p1.code}  ",
                    LogcatLogger.getSingleton()
                )
                // The list is sent only when connectType holds 1 or the code is 99; in every other
                // case the built list is discarded.
                if (connectType.element == 1 || p1.code == 99)
                    vehicleBleService.sendEventEmitter(
                        LXVicBleEventKeyState.LXVehicleScanVehicleList.state,
                        filterVehiclesArray
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
