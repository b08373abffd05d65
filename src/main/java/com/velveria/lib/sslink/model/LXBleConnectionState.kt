package com.velveria.lib.sslink.model

/**
 * Codes an InvokeResult carries about the BLE link; LXVicBLEState reports a Bluetooth state change,
 * LXVicBLEAccept that the vehicle waits for the user to accept the link (its pin code in the result).
 */
enum class LXBleConnectionState(val state: Int) {
    LXVicBLEConnected(1),
    LXVicBLEDisconnected(2),
    LXVicBLEState(3),
    LXVicBLEAccept(4)
}
