package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.BasicCapable

class DefaultBasicCapable : BasicCapable {

    override fun getNetworkConnected(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getLanguage(): String {
        TODO("Not yet implemented getLanguage")
    }

    override fun getEnv(): String {
        TODO("Not yet implemented getEnv")
    }

    override fun getDeviceID(): String {
        TODO("Not yet implemented getDeviceID")
    }

    /**
     * Throws instead of running the runnable, so nothing is posted to any thread.
     */
    override fun runOnUIThread(runnable: Runnable) {
        TODO("Not yet implemented runOnUIThread")
    }
}
