/*
 * Receives the success flag of a vehicle-status subscription request and logs only that flag. The
 * InvokeResult argument is never examined.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

/**
 * 订阅车况结果回调
 */
class VehicleSubscribeResultCallback : CallbackFunParams2<Boolean, InvokeResult?>() {
    init {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
    }

    override fun callback(success: Boolean, result: InvokeResult?) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // Subscription updates themselves come through the list and error callbacks, not here.
        AppLogger.dTag("RNVehicleDataService", "vehicleSubscribe result:$success")
    }
}
