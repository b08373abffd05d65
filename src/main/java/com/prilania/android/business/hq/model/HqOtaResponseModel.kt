/*
 * OTA registration response; the callback caches the credentials in data only when status is 1000.
 */
package com.prilania.android.business.hq.model

data class HqOtaResponseModel(
    //“1000”表示请求响应成功。
    val status: Int,//状态信息
    val msg: String,//描述信息
    val data: DeviceData
)
