package com.prilania.android.business.model

/**
 * BLE event names sent to React Native.
 */
enum class LXVicBleEventKeyState(val state: String) {
    LXVehicleScanVehicleList("LXVehicleScanVehicleList"),
    /** A paired vehicle to connect: {vinID, isReconnect}. */
    LXVehicleConnPair("LXVehicleConnPair"),
    /** The link's state for a vehicle: {vinID, state (LXBleConnectionState), code, result}. */
    LXVehicleBleConnState("LXVehicleBleConnState")
}
