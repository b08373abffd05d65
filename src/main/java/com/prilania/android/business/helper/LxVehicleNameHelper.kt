package com.prilania.android.business.helper

/** Display name of a scanned vehicle by its model id (BleScanResult.deviceType); no model table is known. */
object LxVehicleNameHelper {
    @JvmStatic
    fun toVehicleName(deviceType: Int): String = "Vehicle $deviceType"
}
