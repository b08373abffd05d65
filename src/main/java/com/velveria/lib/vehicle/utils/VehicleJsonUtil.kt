package com.velveria.lib.vehicle.utils

import com.google.gson.Gson

object VehicleJsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String? = gson.toJson(any)

    fun <T> fromJson(json: String?, clz: Class<T>): T? = gson.fromJson(json, clz)
}
