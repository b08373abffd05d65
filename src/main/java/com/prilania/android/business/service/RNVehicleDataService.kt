package com.prilania.android.business.service

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.common.log.LogUploader
import com.prilania.android.business.common.service.IVehicleRnService
import com.prilania.android.business.helper.StackDepthHelper
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.util.android.AppContextHolder
import com.prilania.fed.sdk.track.LiTrack
import com.velveria.lib.vehicle.ktexpand.toJson
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import logger.AppLogger
import kotlin.jvm.internal.Ref

/**
 * Vehicle state calls of React Native (LXVehicleRNModule) over the vehicle library's subscriptions.
 * params.keys maps each vehicle state key to what JS gets when that key changes; the event is
 * params.eventKey with {tag: params.eventTag, data}. vehicleQuery answers the keys' last values.
 */
@Route(path = "/vehicle_service/data")
class RNVehicleDataService : RNVehicleBaseService(), IVehicleRnService {
    val subKeyMap = HashMap<String, Any>()
    val getDataMap = HashMap<String, Any>()
    var vicGetEventKey = ""
    var vicGetEventTag = ""

    private fun ReadableMap.keyMap(): Map<String, Any> = getMap("keys")?.toHashMap()?.mapValues { it.value ?: it.key } ?: emptyMap()

    override fun updateStackDepth(step: Int) = StackDepthHelper.updateStackDepth(step)

    /** Resolves the subscribeId that unSubscribeVehicle takes. */
    override fun vehicleSubscribe(params: ReadableMap, promise: Promise) {
        val keys = params.keyMap().also { subKeyMap.putAll(it) }
        promise.resolve(helper.subscribeVehicleStateWithKey(keys.keys.toTypedArray(), params.toHashMap(), VehicleSubscribeErrorCallback(),
            VehicleSubscribeListCallback(this, params.getString("eventKey") ?: "", params.getString("eventTag") ?: "")))
    }

    /** Delivers the known state of params.keys to their subscribers again. */
    override fun subscribeAgain(params: ReadableMap) =
        helper.refreshVehicleState(params.keyMap().keys.toTypedArray(), LinkedHashMap(params.toHashMap()), object : CallbackFunParams2<Boolean, InvokeError?>() {
            override fun callback(p0: Boolean, p1: InvokeError?) = AppLogger.dTag("RNVehicleDataService", "subscribeAgain result:$p0")
        })

    /** One read: the first key's data goes to JS once the vehicle has it, then the subscription ends. */
    override fun vehicleGetData(params: ReadableMap) {
        val keys = params.keyMap().also { getDataMap.putAll(it) }
        vicGetEventKey = params.getString("eventKey") ?: ""
        vicGetEventTag = params.getString("eventTag") ?: ""
        val subscribeId = Ref.ObjectRef<String>()
        subscribeId.element = helper.subscribeVehicleStateWithKey(keys.keys.toTypedArray(), params.toHashMap(),
            VehicleGetDataErrorCallback(), VehicleGetDataListCallback(this, subscribeId))
    }

    /** Resolves a JSON object of the keys' last values (null where the vehicle has not said). */
    override fun vehicleQuery(params: ReadableMap, promise: Promise) =
        promise.resolve(params.keyMap().keys.associateWith { helper.getState(it) }.toJson())

    override fun unSubscribeVehicle(params: ReadableMap) = helper.unSubscribeVehicleWithKeyId(params.getString("subscribeId") ?: "")

    /**
     * Zips and uploads the logs that params.upFile names ("all": every one) with the app's LogUpApi
     * (the tracking SDK's); resolves LogUploader's answer: the object key, or why nothing goes.
     */
    override fun uploadLog(params: ReadableMap, promise: Promise) = promise.resolve(LogUploader().init(
        context = AppContextHolder.getContext() as Application, logUpApi = LiTrack.sharedInstance().logUpApi,
        upFile = *(params.getArray("upFile")?.toArrayList()?.map { "$it" }?.toTypedArray() ?: emptyArray())))

    override fun pushLog(params: ReadableMap) = AppLogger.iDisk("RNVehicleDataService", params.toHashMap().toString(), LogcatLogger.getSingleton())

    /** Sends [data] to JS as the event [eventKey]: {tag, data (JSON unless a string), isQuery}. */
    fun sendEvent(data: Any, eventKey: String, eventTag: String, isQuery: Boolean) =
        sendEventEmitter(eventKey, Arguments.createMap().apply {
            putString("tag", eventTag)
            putString("data", data as? String ?: data.toJson())
            putBoolean("isQuery", isQuery)
        })
}
