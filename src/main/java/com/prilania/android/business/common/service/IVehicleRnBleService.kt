/*
 * Declares an ARouter provider through which React Native code drives vehicle Bluetooth work:
 * scanning, connecting, accepting, reconnecting, disconnecting and cancelling a PIN entry. It also
 * handles Wi-Fi availability checks and opening Wi-Fi, all bracketed by initVehicleRN and
 * onDestroy.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

interface IVehicleRnBleService : IProvider {
    fun initVehicleRN(context: ReactApplicationContext)
    fun onDestroy()

    fun startScanVehicle(params: ReadableMap)
    fun reconnectVehicle(params: ReadableMap)
    fun stopScanVehicle()
    fun startConnectVehicle(params: ReadableMap, cancel: Boolean)

    fun startAcceptVehicle(params: ReadableMap)

    fun disconnectVehicle(params: ReadableMap)
    fun cancelPinCode(params: ReadableMap)
    fun bleState(params: ReadableMap)

    /**
     * Answers through the Promise rather than a return value.
     */
    fun checkWifiConnectAvailable(promise: Promise)
    fun openWifi(params: ReadableMap)
}
