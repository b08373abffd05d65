/*
 * Result of the OTA version check; the callback treats status 4 as an available update.
 */
package com.prilania.android.business.hq.model

data class HqOtaCheckResponseModel(
    val status: Int,//状态信息
    val deviceId: String,//deviceId: 设备号
    val versionName: String
)
