package com.velveria.lib.vehicle.model

/**
 * invoke返回项
 */
data class InvokeResult(val code: Int?, val result: Any?) {
}
