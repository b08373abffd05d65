/*
 * Receives the error side of a one-shot vehicle data read and only logs it. A null error still
 * logs, because the template then renders the text null.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.InvokeError
import logger.AppLogger
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

class VehicleGetDataErrorCallback : CallbackFunParams1<InvokeError?>() {

    init {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
    }

    override fun callback(e: InvokeError?) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // This uses a debug-level tagged log. The subscribe error callback logs through dDisk
        // instead.
        AppLogger.dTag(
            "RNVehicleDataService:\u8f66\u63a7\u7f51\u7edc",
            "error: ${e?.msg}"
        )
    }
}
