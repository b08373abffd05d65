/*
 * Declares UI-thread posting and queries for language, environment, device ID and network
 * connectivity.
 */
package com.velveria.lib.vehicle.demand

interface BasicCapable {

    fun runOnUIThread(action: Runnable)

    fun getLanguage(): String

    fun getEnv(): String

    fun getDeviceID(): String

    fun getNetworkConnected(): Boolean

}
