package com.velveria.lib.sslink.model

/** Codes an InvokeResult carries about the BLE link; LXVicBLEState reports a Bluetooth state change. */
enum class LXBleConnectionState(val state: Int) {
    LXVicBLEConnected(1),
    LXVicBLEDisconnected(2),
    LXVicBLEState(3)
}
