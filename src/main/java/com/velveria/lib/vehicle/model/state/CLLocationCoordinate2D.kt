/*
 * Immutable latitude and longitude pair; equality compares both doubles by value.
 */
package com.velveria.lib.vehicle.model.state

data class CLLocationCoordinate2D(
    val lat: Double, // 纬度
    val lng: Double, // 经度
)
