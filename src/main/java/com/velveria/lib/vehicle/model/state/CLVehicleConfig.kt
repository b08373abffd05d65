package com.velveria.lib.vehicle.model.state

import java.io.Serializable

/**
 * 车型配置信息
 * @param autopilot 智驾
 * @param configLevel 配置等级
 * @param electricPedal 电动踏板
 * @param interiorStyle 内饰
 * @param vehPaint 车身颜色
 * @param vehRefrigerator 冰箱
 */
data class CLVehicleConfig(
    val autopilot: String,
    val configLevel: String,
    var electricPedal: String,
    val exclusiveConfig: String,
    val interiorStyle: String,
    val seats: String,
    val vehModel: String,
    val vehPaint: String,
    val vehRefrigerator: String,
    val wheels: String,
    val yearModel: String
) : Serializable
