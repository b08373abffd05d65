package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.TempSyncDataCapable

/**
 * Both methods throw NotImplementedError. isFamilyVehicle has no default answer such as false.
 */
class DefaultTempSyncDataCapable : TempSyncDataCapable {

    override fun syncTempData(data: Any, keyIdentify: Int) {
        TODO("Not yet implemented")
    }

    override fun isFamilyVehicle(): Boolean {
        TODO("Not yet implemented")
    }
}
