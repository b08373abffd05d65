package com.velveria.lib.vehicle.delegate

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import com.velveria.lib.vehicle.model.InvokeResult
import java.util.LinkedHashMap

/**
 * In each method params comes before callback and defaults to a new empty LinkedHashMap, so
 * callback must be passed by name to skip params. LinkedHashMap keeps parameters in insertion
 * order.
 */
interface LXVehicleControlDelegate : LXVehicleDelegate {

    /**
     * 根据key发送车控指令
     * @param key String
     * @param params LinkedHashMap<String, Any?> 车控参数
     * @param callback CallbackFunParams2<Boolean, InvokeError>
     */
    fun sendControlWithKey(
        key: String, params: LinkedHashMap<String, Any?> = LinkedHashMap(), callback: CallbackFunParams2<Boolean, InvokeError>
    )

    /**
     * 处理 ble 相关操作
     * @param operation 处理的操作
     * @param params 操作相关的参数
     * @param callback 结果回调
     */
    fun executeBleOperation(
        operation: String, params: LinkedHashMap<String, Any?> = LinkedHashMap(), callback: CallbackFunParams2<Boolean, InvokeError>
    )

    /**
     * vic 相关操作
     * @param operation 处理的操作
     * @param params 操作相关的参数
     * @param callback 结果回调
     */
    fun executeVicBleOperation(
        operation: String, params: LinkedHashMap<String, Any?> = LinkedHashMap(), callback: CallbackFunParams2<Boolean, InvokeResult>
    )
}
