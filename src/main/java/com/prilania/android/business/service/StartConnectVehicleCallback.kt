/*
 * Handles the result of connecting to vehicle vinID. After logging, it lets the service consume
 * accept-related results first, then reports either success or a disconnect with the result code.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.prilania.android.log.logcat.LogcatLogger
import logger.AppLogger

class StartConnectVehicleCallback(
    private val vehicleBleService: RNVehicleBleService,
    private val vinID: String
) : CallbackFunParams2<Any?, Any?>() {

    override fun callback(p0: Any?, p1: Any?) {
        callback(p0 as Boolean, p1 as InvokeResult?)
    }

    fun callback(p0: Boolean, p1: InvokeResult?) {
        AppLogger.iTag("RNVehicleBleService", "LXVehicleBleConn:$p0:$p1")
        AppLogger.dDisk("RNVehicleBleService", "LXVehicleBleConn:$p0:$p1", LogcatLogger.getSingleton())
        // When isAcceptBle returns true, neither connSuccess nor connDisconnect runs.
        if (vehicleBleService.isAcceptBle(p1, vinID)) {
            AppLogger.iTag("RNVehicleBleService", " send isAcceptBle")
            return
        }
        if (p0) {
            vehicleBleService.connSuccess(vinID)
        } else {
            // A null result passes a null code.
            vehicleBleService.connDisconnect(p1?.code)
        }
    }

}
