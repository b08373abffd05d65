package com.velveria.lib.vehicle.demand

interface TempSyncDataCapable {
    fun syncTempData(data: Any, keyIdentify: Int)
    fun isFamilyVehicle(): Boolean
}
