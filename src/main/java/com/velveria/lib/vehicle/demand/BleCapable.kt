/*
 * Declares one call that hands a pair of strings on for syncing to BLE.
 */
package com.velveria.lib.vehicle.demand

interface BleCapable {

    fun syncDataToBle(info: Pair<String, String>)

}
