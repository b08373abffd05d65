package com.prilania.android.business.service

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.velveria.lib.vehicle.entrance.LXVehicleHelper

/** Common part of the RN vehicle services: the React context they answer JS on, and the vehicle library. */
abstract class RNVehicleBaseService {
    protected var reactContext: ReactApplicationContext? = null
    protected val helper: LXVehicleHelper get() = LXVehicleHelper.getInstance()

    fun init(context: Context?) {}

    fun initVehicleRN(context: ReactApplicationContext) {
        reactContext = context
    }

    fun onDestroy() {
        reactContext = null
    }

    /** Sends [data] to JS as the event [name]; nothing is sent before initVehicleRN or after onDestroy. */
    fun sendEventEmitter(name: String, data: Any?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, data)
    }
}
