/*
 * Receives errors from a vehicle-status subscription and logs the error message. A null error
 * still logs, because the template renders the text null.
 */
package com.prilania.android.business.service

import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.InvokeError
import com.prilania.android.log.logcat.LogcatLogger
import logger.AppLogger
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

/**
 * 订阅车况错误回调
 */
class VehicleSubscribeErrorCallback : CallbackFunParams1<InvokeError?>() {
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
        // dDisk takes the logcat logger singleton as a third argument, unlike the plain dTag used
        // by the get error callback.
        AppLogger.dDisk(
            "RNVehicleDataService:\u8f66\u63a7\u7f51\u7edc",
            "error: ${e?.msg}", LogcatLogger.getSingleton()
        )
    }
}
