package com.prilania.android.business.hq.helper

import com.google.gson.Gson
import com.prilania.android.business.hq.cache.HqCacheHelper
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.business.hq.utils.ReflectUtils
import com.prilania.android.log.logcat.LogcatLogger
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger
import java.util.UUID

/**
 * The pad's OTA: its HTTP requests (register, version check, app version) go out through the
 * vehicle (VIC service 6003 on pipe 5); the vehicle's HTTP results come back to HqOtaInitCallback,
 * matched by the pending ids below.
 */
class HqOtaHelper {
    var registerId: String = ""
    var appVersionId: String = ""
    var checkId: String = ""
    private var subscribeId: String? = null

    /** Listens for the vehicle's HTTP results (once). */
    fun init() {
        if (subscribeId != null) return
        subscribeId = LXVehicleHelper.instance.subscribeVehicleStateWithKey(
            arrayOf("LXVehicleInfoKeyHttpResult"), mutableMapOf<String, Any>(),
            object : CallbackFunParams1<InvokeError?>() {
                override fun callback(p0: InvokeError?) = log("subscribe error: ${p0?.msg}")
            }, HqOtaInitCallback(this)
        )
    }

    /** Checks with the stored device credentials, registering the device first when there are none. */
    fun checkOta() {
        val deviceId = HqCacheHelper.getString("hq_ota_device_cache")
        if (deviceId.isNotEmpty()) {
            sendCheckVersion(deviceId, HqCacheHelper.getString("hq_ota_device_secret_cache"))
            return
        }
        registerId = UUID.randomUUID().toString()
        send(HqDeviceManager.sysManager.getOtaRegisterParam(registerId))
    }

    fun sendCheckVersion(deviceId: String, deviceSecret: String) {
        checkId = UUID.randomUUID().toString()
        val params = sortedMapOf("deviceId" to deviceId, "version" to ReflectUtils.getVersion(),
            "timestamp" to System.currentTimeMillis().toString())
        params["sign"] = ReflectUtils.hmacMd5(deviceSecret, params.entries.joinToString("&", transform = QueryEntryFormatter))
        send(request(checkId, "/check/$deviceId", params))
    }

    fun checkAppVersion() {
        appVersionId = UUID.randomUUID().toString()
        send(request(appVersionId, "/app/upgrade", mapOf("version" to ReflectUtils.getVersion())))
    }

    private fun request(id: String, path: String, params: Map<String, String>): String =
        Gson().toJson(mapOf("id" to id, "method" to "POST", "path" to path, "params" to params))

    /** Sends a request through the vehicle, listening first for its answer. */
    private fun send(cmdJson: String?) {
        init()
        val params = linkedMapOf<String, Any>("vic_control_key" to Triple(5, "6003", linkedMapOf<String, Any?>("cmdJson" to cmdJson)))
        LXVehicleHelper.instance.executeVicBleOperation("889.0", params, object : CallbackFunParams2<Boolean, InvokeResult?>() {
            override fun callback(p0: Boolean, p1: InvokeResult?) = log("request sent: $p0 $p1")
        })
    }

    private fun log(msg: String) = AppLogger.dDisk("HqOtaHelper", msg, LogcatLogger.getSingleton())
}
