/*
 * Describes a BLE device by its name and three UUID strings.
 */
package com.velveria.lib.vehicle.demand.model

data class BleDevice(
    val name: String,
    val serverUuid: String,
    val writeUuid: String,
    val readUuid: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it starts at 0.
     */
    var rssi: Int = 0
}
