/*
 * Handles vehicle-info change notifications for the OTA helper. When the HTTP result key is among
 * the changed keys, it parses the shared HTTP result and compares its id with the register,
 * app-version and check request ids held on HqOtaHelper. A register match caches the returned
 * device id and secret and starts the version check with them. An app-version match emits an OTA
 * event to React Native when a new version exists. A check match stores 0 or 1 as the update flag
 * and emits the same event for status 4. Each matched id is reset to an empty string before its
 * response body is examined.
 */
package com.prilania.android.business.hq.helper

import com.jalsania.apigetway.response.BaseResponse
import com.jalsania.user.entity.responsebody.AppUpgradeRes
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.reflect.TypeToken
import com.prilania.android.business.common.const_.LXVicEventKeyState
import com.prilania.android.business.hq.cache.HqCacheHelper
import com.prilania.android.business.hq.model.HqOtaCheckResponseModel
import com.prilania.android.business.hq.model.HqOtaResponseModel
import com.prilania.android.business.hq.model.HttpResponseModel
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.reactnative.ReactNativeHelper
import logger.AppLogger
import json.JsonUtil

internal class HqOtaInitCallback(private val helper: HqOtaHelper) : CallbackFunParams1<Any?>() {
    override fun callback(data: Any?) {
        // Treats the payload as the list of changed key names and hands it to the typed overload
        // below.
        callback(data as List<String>)
    }
    fun callback(result: List<String>) {
        if (result.isEmpty()) return
        // Any other changed keys are ignored, and the response itself is always read from
        // LXVehicleHelper's httpResult.
        if (result.contains("LXVehicleInfoKeyHttpResult")) {
            val value = LXVehicleHelper.instance.httpResult
            // 响应内容可能包含设备密钥，只记录长度
            AppLogger.dDisk(
                "HqOtaHelper", msg = "httpResult length:  " + value?.length, logger = LogcatLogger.getSingleton()
            )
            AppLogger.dDisk( "HqOtaHelper",
                msg = "registerId:   " + helper.registerId + "    checkId:   " + helper.checkId,
                logger = LogcatLogger.getSingleton()
            )
            // One shared result slot serves every request, so the parsed id says which outstanding
            // request it answers. A failed parse gives null, and each comparison below then sees
            // null instead of an id.
            val httpResponse = JsonUtil.fromJson<HttpResponseModel?>(value, object : TypeToken<HttpResponseModel?>() {
                }.getType())
            // The three checks are separate ifs, but every return inside them ends the whole
            // callback. So an empty body, a parse failure or a non-1000 status here also skips the
            // app-version and check branches for this result.
            if (helper.registerId == httpResponse?.id) {
                helper.registerId = ""
                val responseBody = httpResponse.responseBody
                if ((responseBody == null) || responseBody.isEmpty()) return
                val fotaRegisterModel =
                    JsonUtil.fromJson<HqOtaResponseModel?>(responseBody, object : TypeToken<HqOtaResponseModel?>() {
                        }.getType())
                if (fotaRegisterModel == null) {
                    AppLogger.dDisk("HqOtaHelper", "register fotaRegisterModel == null ", logger = LogcatLogger.getSingleton())
                    return
                } else {
                    // Only status 1000 with a non-empty device id caches credentials and sends the
                    // check. Status 1000 with an empty id falls through and does nothing.
                    if (fotaRegisterModel.status != 1000) {
                        AppLogger.dDisk("HqOtaHelper", "register fail status:  " + fotaRegisterModel.status, logger = LogcatLogger.getSingleton()
                        )
                        return
                    } else if (fotaRegisterModel.data.deviceId.length > 0) {
                        // The id and secret are cached under separate keys and also passed
                        // straight to the check, rather than reread from the cache.
                        HqCacheHelper.storeCache("hq_ota_device_cache", fotaRegisterModel.data.deviceId)
                        HqCacheHelper.storeCache(
                            "hq_ota_device_secret_cache",
                            fotaRegisterModel.data.deviceSecret
                        )
                        helper.sendCheckVersion(
                            fotaRegisterModel.data.deviceId,
                            fotaRegisterModel.data.deviceSecret
                        )
                    }
                }
            }
            // Here an empty or null body is logged before the return, so the log shows what the
            // version request got back.
            if (helper.appVersionId == httpResponse?.id) {
                helper.appVersionId = ""
                val responseBody = httpResponse.responseBody
                AppLogger.dDisk( "HqOtaHelper",
                    "appVersionId response     " + responseBody,
                    logger = LogcatLogger.getSingleton()
                )
                if ((responseBody == null) || responseBody.isEmpty()) return

                val baseResponse = JsonUtil.fromJson<BaseResponse<AppUpgradeRes>?>(responseBody,
                    object : TypeToken<BaseResponse<AppUpgradeRes>?>() {
                    }.getType()
                )
                AppLogger.dDisk(
                    "HqOtaHelper",
                    "AppUpgradeRes   noNewVersion    " + AppUpgradeRes.noNewVersion(
                        baseResponse?.data
                    ),
                    logger = LogcatLogger.getSingleton()
                )
                // A null parsed response passes null data to noNewVersion, and its answer alone
                // decides whether the event fires.
                if (!AppUpgradeRes.noNewVersion(baseResponse?.data)) {
                    val reactContext: ReactContext? =
                        ReactNativeHelper.getReactNativeHost()?.getReactInstanceManager()?.getCurrentReactContext()
                    // The event payload carries only type "wifi", so listeners get no version
                    // details from it.
                    val params = Arguments.createMap()
                    params.putString("type", "wifi")
                    AppLogger.dDisk(
                        "HqOtaHelper",
                        "appVersion   reactContext  " + (null == reactContext),
                        logger = LogcatLogger.getSingleton()
                    )
                    // If no React context exists yet, the safe calls drop the event. The earlier
                    // log records whether the context was null.
                    reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        ?.emit(LXVicEventKeyState.LXVicHqOtaEventState.state, params)
                }
            }
            // Every path in this branch writes the update flag. It is 1 only for status 4 and 0
            // for an empty body, a failed parse or any other status. For example, status 3 stores
            // 0 and emits nothing.
            if (helper.checkId == httpResponse?.id) {
                helper.checkId = ""
                val responseBody = httpResponse.responseBody
                if (responseBody == null || responseBody.isEmpty()) {
                    HqCacheHelper.storeCache("hq_ota_update_cache", 0)
                    return
                }
                val fotaCheckModel =
                    JsonUtil.fromJson<HqOtaCheckResponseModel?>(responseBody, object : TypeToken<HqOtaCheckResponseModel?>() {
                        }.getType())
                if (fotaCheckModel == null) {
                    HqCacheHelper.storeCache("hq_ota_update_cache", 0)
                    AppLogger.dDisk("HqOtaHelper", "check fotaCheckModel == null ", logger = LogcatLogger.getSingleton())
                } else {
                    // The flag is cached before the event is emitted, so it is set even when there
                    // is no React context to receive the event.
                    if (fotaCheckModel.status == 4) {
                        HqCacheHelper.storeCache("hq_ota_update_cache", 1)
                        val reactContext =
                            ReactNativeHelper.getReactNativeHost()?.getReactInstanceManager()?.getCurrentReactContext()
                        val params = Arguments.createMap()
                        params.putString("type", "wifi")
                        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit(LXVicEventKeyState.LXVicHqOtaEventState.state, params)
                    } else {
                        HqCacheHelper.storeCache("hq_ota_update_cache", 0)
                    }
                }
            }
        }
    }
}
