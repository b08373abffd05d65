package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.BleCapable

import kotlin.Pair

/**
 * syncDataToBle throws NotImplementedError, and the pair is never sent.
 */
class DefaultBleCapable : BleCapable {

    override fun syncDataToBle(dataPair: Pair<String, String>) {
        TODO("Not yet implemented")
    }
}
