package com.velveria.lib.vehicle.model

/**
 * invoke错误项
 */
data class InvokeError(val code: Int, val msg: String?)
