package com.prilania.android.business.model

/**
 * BLE event names sent to React Native.
 */
enum class LXVicBleEventKeyState(val state: String) {
    LXVehicleScanVehicleList("LXVehicleScanVehicleList")
}
