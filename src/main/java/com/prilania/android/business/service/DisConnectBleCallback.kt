/*
 * Receives the result of a BLE disconnect request and only logs the success flag and result.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger

class DisConnectBleCallback : CallbackFunParams2<Any?, Any?>() {
    override fun callback(p0: Any?, p1: Any?) {
        // A null or non-Boolean first argument makes this cast throw.
        callback(p0 as Boolean, p1 as InvokeResult?)
    }

    fun callback(p0: Boolean, p1: InvokeResult?) {
        AppLogger.iTag("RNVehicleBleService", "disConnectBle:$p0:$p1")
    }
}
