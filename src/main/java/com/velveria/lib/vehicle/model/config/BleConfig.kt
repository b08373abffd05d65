/*
 * Holds a BLE module's code, its three support flags and an integer mode.
 */
package com.velveria.lib.vehicle.model.config

data class BleConfig(
    val bleModuleCode: String,
    val isSupportChangeConfig: Boolean,
    val isCurrentSelfConfig: Boolean,
    val isSupportSettingSafeMode: Boolean,
    val bleSupportMode: Int
)
