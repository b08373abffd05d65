/*
 * Receives the success flag of a one-shot vehicle read request and logs only that flag. The
 * InvokeResult argument is never examined.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

class VehicleGetDataResultCallback : CallbackFunParams2<Boolean, InvokeResult?>() {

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
        // Nothing is sent to the service here; the payload arrives through the list callback.
        AppLogger.dTag("RNVehicleDataService", "vehicleGetData result:$success")
    }
}
