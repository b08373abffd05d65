package com.velveria.lib.vehicle.demand

import com.velveria.lib.vehicle.model.NetResponse
import java.lang.reflect.Type

interface NetCapable {
    fun <T> requestWithType(
        path: String, method: String, header: Map<String, Any?>, params: Map<String, Any?>, type: Type,
        callBack: (NetResponse<T>) -> Unit
    )

    fun request(path: String, method: String, header: Map<String, Any?>, params: Map<String, Any?>, callBack: (String) -> Unit)
}
