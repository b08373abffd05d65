/*
 * Declares a BLE sync call that takes an action name and an insertion-ordered map, and reports its
 * outcome through a two-parameter callback.
 */
package com.velveria.lib.vehicle.demand

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult

interface BleVicCapable {

    fun syncDataToBle(action: String, info: LinkedHashMap<String, Any>, callback: CallbackFunParams2<Boolean?, InvokeResult?>)

}
