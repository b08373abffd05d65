package com.prilania.vic.app.delegate

import com.prilania.android.business.hq.manager.HqDeviceManager

/** The HQ pad's home: starts the pad's device manager and its vehicle-data subscription. */
class HqHomeDelegate : DefaultHomeDelegate() {
    override fun onCreate() {
        context?.let {
            HqDeviceManager.init(it)
            HqDeviceManager.subscribeInfo()
        }
    }
}
