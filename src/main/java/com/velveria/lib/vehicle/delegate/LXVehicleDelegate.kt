package com.velveria.lib.vehicle.delegate

/**
 * Base of the library's delegates. UN_SUPPORT() throws NotImplementedError for what a capability
 * does not support.
 */
interface LXVehicleDelegate {
    companion object {
        internal val UN_SUPPORT = NotImplementedLambda
    }
}
