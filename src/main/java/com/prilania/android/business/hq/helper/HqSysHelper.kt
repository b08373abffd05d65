package com.prilania.android.business.hq.helper

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.prilania.android.business.hq.utils.ReflectUtils

/**
 * The pad's system: time, screen, and the OTA (fota) register request.
 */
class HqSysHelper(private val context: Context) {

    fun setSysTime(millis: Long) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setTime(millis)
    }

    /** Asks the pad's system to turn the screen off. */
    fun screenOffByBroadcast() {
        context.sendBroadcast(Intent(ACTION_SCREEN_OFF))
    }

    /**
     * The register request (JSON) that the vehicle sends on to the OTA server, signed with the
     * product secret over the sorted k=v pairs; null when the pad has no OTA product.
     */
    fun getOtaRegisterParam(id: String): String? {
        val productId = ReflectUtils.getProductId(context)
        val secret = ReflectUtils.getProductSecret(context)
        if (productId.isNullOrEmpty() || secret.isNullOrEmpty()) return null
        val params = sortedMapOf(
            "mid" to (ReflectUtils.getMid(context) ?: ""), "oem" to ReflectUtils.getOem(),
            "models" to ReflectUtils.getModels(), "platform" to ReflectUtils.getPlatform(),
            "deviceType" to ReflectUtils.getDeviceType(), "version" to ReflectUtils.getVersion(),
            "productId" to productId, "timestamp" to System.currentTimeMillis().toString()
        )
        params["sign"] = ReflectUtils.hmacMd5(secret, params.entries.joinToString("&", transform = QueryEntryFormatter))
        return Gson().toJson(mapOf("id" to id, "method" to "POST", "path" to "/register/$productId", "params" to params))
    }

    companion object {
        const val ACTION_SCREEN_OFF = "com.qualelor.intent.action.SCREEN_OFF"
    }
}
