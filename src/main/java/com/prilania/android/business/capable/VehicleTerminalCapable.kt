package com.prilania.android.business.capable

import com.prilania.android.business.cache.LxVicCacheHelper
import com.velveria.lib.vehicle.demand.BleVicCapable
import com.velveria.lib.vehicle.demand.CacheDemand
import com.velveria.lib.vehicle.demand.MeshBasicCapable

/**
 * The app's capabilities joined, handed to the vehicle library by LxVehicleLibHelper.initVehicleSdk.
 */
class VehicleTerminalCapable private constructor() :
    BleVicCapable by VehicleVicBleCapable(),
    MeshBasicCapable by VehicleMeshBasicCapable(),
    CacheDemand by LxVicCacheHelper {

    companion object {
        private val instance = VehicleTerminalCapable()

        @JvmStatic
        fun getInstance(): VehicleTerminalCapable = instance
    }
}
