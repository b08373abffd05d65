package com.velveria.lib.vehicle.delegate

import com.velveria.lib.vehicle.constant.LoopReasonConst
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import java.util.LinkedHashMap

interface LXVehicleInfoDelegate : LXVehicleDelegate {



    /**
     * 创建订阅类型 key，用于订阅车辆状态
     * @return 返回一个 subscribeKeyId，可以用于取消订阅使用
     */
    fun generateSubscribeKeyId(
        keys: Array<String>,
        params: LinkedHashMap<String, Any?>,
        invokeResult: CallbackFunParams1<InvokeError>,
        callback: CallbackFunParams1<List<String>>
    ): String {
        // The default id embeds the callback's toString, so different callback objects usually
        // give different ids. The backslash makes the dollar sign literal.
        return "subscribeKeyId\$${callback}"
    }

    /**
     * 订阅车辆状态变化
     * @param keys 可监听的车辆状态key, 详细请查看 <LXVehicleStateSubscribeKey>
     * @param invokeResult 无法监听的车辆状态key回调，详细请查看 <LXVehicleStateSubscribeKey>
     * @param callback 车辆状态变化回调
     * @return 返回一个 subscribeKeyId，可以用于取消订阅使用
     */
    fun subscribeVehicleStateWithKey(
        vararg keys:String,
        invokeResult: CallbackFunParams1<InvokeError>,
        callback: CallbackFunParams1<List<String>>
    ): String{
        // arrayOf(*keys) picks the Array overload, not this vararg one, so the call doesn't
        // recurse. An empty params map is passed.
        return subscribeVehicleStateWithKey(arrayOf(*keys),
            LinkedHashMap(),
            invokeResult,
            callback)
    }

    /**
     * 订阅车辆状态变化
     * @param keys 可监听的车辆状态key, 详细请查看 <LXVehicleStateSubscribeKey>
     * @param params 订阅相关的参数
     * @param invokeResult 无法监听的车辆状态key回调，详细请查看 <LXVehicleStateSubscribeKey>
     * @param callback 车辆状态变化回调
     * @return 返回一个 subscribeKeyId，可以用于取消订阅使用
     */
    fun subscribeVehicleStateWithKey(
        keys:Array<String>,
        params: LinkedHashMap<String, Any?> = LinkedHashMap(),
        invokeResult: CallbackFunParams1<InvokeError>,
        callback: CallbackFunParams1<List<String>>
    ): String

    /**
     * 取消订阅车辆状态
     * @param keyId String
     */
    fun unSubscribeVehicleWithKeyId(keyId: String)

    fun refreshVehicleState(
        keys:Array<String>, params: LinkedHashMap<String, Any?> = LinkedHashMap(), callback: CallbackFunParams2<Boolean, InvokeError>
    )

    /**
     * 取消全部车辆状态订阅
     */
    fun unSubscribeVehicleWithKeyIdAll()


    /**
     * Backticks keep the Kotlin modifier suspend usable as a method name.
     */
    fun `suspend`(reason: LoopReasonConst)

    fun forward(reason: LoopReasonConst)

}
