package com.velveria.lib.vehicle.model

/**
 * 网络请求数据返回模型
 */
data class NetResponse<T>(val code:Int, val data:T, val msg:String) {
}
