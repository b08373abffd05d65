package com.velveria.lib.vehicle.demand

interface LogCapable {
    fun d(tag: String, msg: String, isLocal: Boolean)
    fun e(tag: String, msg: String, isLocal: Boolean)
    fun i(tag: String, msg: String, isLocal: Boolean)
    fun w(tag: String, msg: String, isLocal: Boolean)
}
