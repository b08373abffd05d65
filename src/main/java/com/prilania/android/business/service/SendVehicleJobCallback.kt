/*
 * Handles the result of sending a vehicle control job. On failure it cancels the task for the
 * model's serviceID and reports a timeout for controlKey through the service and the React Native
 * promise.
 */
package com.prilania.android.business.service

import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.facebook.react.bridge.Promise
import com.prilania.android.business.model.VicModel
import logger.AppLogger

class SendVehicleJobCallback(
    private val bean: VicModel,
    private val service: RNVehicleControlService,
    private val controlKey: String,
    private val promise: Promise
) : CallbackFunParams2<Any?, Any?>() {

    override fun callback(p0: Any?, p1: Any?) {
        callback(p0 as Boolean, p1 as InvokeResult?)
    }

    fun callback(p0: Boolean, p1: InvokeResult?) {
        // The promise is settled here only on failure; the result is logged in both cases.
        if (!p0) {
            TaskManager.cancel(bean.serviceID)
            service.controlTimeOut(controlKey, promise)
        }
        AppLogger.iTag(
            "RNVehicleControlService",
            "sendVehicleJobResult:$p0:$p1:$controlKey"
        )
    }

}
