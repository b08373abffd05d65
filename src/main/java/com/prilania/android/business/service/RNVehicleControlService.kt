package com.prilania.android.business.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.common.service.IVehicleRnControlService
import com.prilania.android.business.model.VicModel
import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.InvokeError
import java.util.concurrent.ConcurrentHashMap

/**
 * Vehicle control jobs of React Native (LXVehicleVicRNModule): params serviceID, controlKey, pipe and
 * cmdJson or cmdValue go to the vehicle as a VIC control message (operation 889). The promise
 * resolves with the vehicle's answer (its state under serviceID) or rejects on failure or when no
 * answer came within the message's 30 s expiry.
 */
@Route(path = "/vehicle_service/control")
class RNVehicleControlService : RNVehicleBaseService(), IVehicleRnControlService {
    private val answers = ConcurrentHashMap<String, String>()

    override fun sendVehicleJob(params: ReadableMap, promise: Promise) {
        val bean = VicModel(params.getString("serviceID") ?: "")
        val controlKey = params.getString("controlKey") ?: bean.serviceID
        val cmd = LinkedHashMap<String, Any?>()
        if (params.hasKey("cmdJson")) cmd["cmdJson"] = params.getString("cmdJson")
        if (params.hasKey("cmdValue")) cmd["cmdValue"] = params.getDouble("cmdValue")
        answers[controlKey] = helper.subscribeVehicleStateWithKey(arrayOf(bean.serviceID), emptyMap<String, Any>(), NO_ERROR,
            object : CallbackFunParams1<List<String>>() {
                // A state already known is delivered first on subscribing; it is no answer to this job.
                private var known = helper.getState(bean.serviceID) != null

                override fun callback(p0: List<String>) {
                    if (known) {
                        known = false
                        return
                    }
                    TaskManager.cancel(bean.serviceID)
                    answers.remove(controlKey)?.let(helper::unSubscribeVehicleWithKeyId)
                    promise.resolve(helper.getState(bean.serviceID)?.toString())
                }
            })
        TaskManager.scheduleRepeating(bean.serviceID, 1000L, 30) { controlTimeOut(controlKey, promise) }
        val pipe = if (params.hasKey("pipe")) params.getInt("pipe") else 0
        helper.executeVicBleOperation("889.0", mapOf("vic_control_key" to Triple(pipe, bean.serviceID, cmd)),
            SendVehicleJobCallback(bean, this, controlKey, promise))
    }

    /** Ends the job [controlKey] without an answer: JS gets a rejection. */
    fun controlTimeOut(controlKey: String, promise: Promise) {
        answers.remove(controlKey)?.let(helper::unSubscribeVehicleWithKeyId)
        promise.reject(controlKey, "vehicle control timeout")
    }

    private companion object {
        val NO_ERROR = object : CallbackFunParams1<InvokeError?>() {
            override fun callback(p0: InvokeError?) {}
        }
    }
}
