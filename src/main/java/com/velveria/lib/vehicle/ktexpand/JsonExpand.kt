/*
 * Extension functions that route JSON conversion through VehicleJsonUtil, printing any exception's
 * stack trace and returning an empty result instead.
 */
package com.velveria.lib.vehicle.ktexpand

import com.velveria.lib.vehicle.utils.VehicleJsonUtil

/**
 * 扩展方法：任意类型转json
 */
fun Any.toJson(): String {
    return try {
        // A null result becomes "", the same value a failure returns.
        VehicleJsonUtil.toJson(this) ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 扩展方法：对象的json串转对象
 */
fun <T> String.toObj(clz: Class<T>): T? {
   return try {
        // A failure and a null result both come back as null.
        VehicleJsonUtil.fromJson(this, clz)
    } catch (e: Exception) {
        e.printStackTrace()
       null
    }
}
