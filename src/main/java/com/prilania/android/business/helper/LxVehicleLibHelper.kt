package com.prilania.android.business.helper

import com.prilania.android.business.capable.VehicleTerminalCapable
import logger.AppLogger

/** Minimal set-up/release of the vehicle library ([vehicle] completes it). */
object LxVehicleLibHelper {
    /** The capabilities handed in by initVehicleSdk; null when the SDK is not set up. */
    @JvmStatic
    var terminalCapable: VehicleTerminalCapable? = null
        private set

    @JvmStatic
    fun initVehicleSdk(appKey: String, capable: VehicleTerminalCapable) {
        AppLogger.i("initVehicleSdk $appKey")
        terminalCapable = capable
    }

    @JvmStatic
    fun releaseVehicleSdk() {
        AppLogger.i("releaseVehicleSdk")
        terminalCapable = null
    }
}
