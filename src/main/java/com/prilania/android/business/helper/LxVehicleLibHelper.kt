package com.prilania.android.business.helper

import com.prilania.android.business.capable.VehicleTerminalCapable
import com.velveria.lib.vehicle.entrance.LXVehicleHelper

/**
 * Starts and stops the vehicle library with the app's capabilities.
 */
object LxVehicleLibHelper {

    fun initVehicleSdk(env: String, capable: VehicleTerminalCapable) {
        LXVehicleHelper.getInstance().register(env, capable)
    }

    fun releaseVehicleSdk() {
        LXVehicleHelper.getInstance().release()
    }
}
