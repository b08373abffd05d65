package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.NetCapable
import com.velveria.lib.vehicle.model.NetResponse

import java.lang.reflect.Type

/**
 * "缺省"，默认实现一般都是抛异常
 */
class DefaultNetCapable : NetCapable {


    /**
     * The type argument T and the reflected Type are never read, because the call throws before
     * using any parameter.
     */
    override fun <T> requestWithType(
        path: String,
        method: String,
        header: Map<String, Any?>,
        params: Map<String, Any?>,
        type: Type,
        callBack: (NetResponse<T>) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    override fun request(
        path: String,
        method: String,
        header: Map<String, Any?>,
        params: Map<String, Any?>,
        callBack: (String) -> Unit
    ) {
        TODO("Not yet implemented")
    }

}
