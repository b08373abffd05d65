package com.prilania.android.business.common.rn.module

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.prilania.android.business.common.service.IVehicleRnBleService
import com.prilania.android.business.common.service.IVehicleRnControlService

/** JS module "LXVehicleVicRNModule": the vehicle's BLE link and control jobs, handed to their providers. */
@ReactModule(name = "LXVehicleVicRNModule")
class LXVehicleVicRNModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    val ble = (ARouter.getInstance().build("/vehicle_service/ble").navigation() as IVehicleRnBleService)
        .also { it.initVehicleRN(context) }
    val control = (ARouter.getInstance().build("/vehicle_service/control").navigation() as IVehicleRnControlService)
        .also { it.initVehicleRN(context) }

    override fun getName() = "LXVehicleVicRNModule"

    override fun invalidate() {
        ble.onDestroy()
        control.onDestroy()
    }

    @ReactMethod fun startScanVehicle(params: ReadableMap) = ble.startScanVehicle(params)
    @ReactMethod fun reconnectVehicle(params: ReadableMap) = ble.reconnectVehicle(params)
    @ReactMethod fun stopScanVehicle() = ble.stopScanVehicle()
    @ReactMethod fun startConnectVehicle(params: ReadableMap, cancel: Boolean) = ble.startConnectVehicle(params, cancel)
    @ReactMethod fun startAcceptVehicle(params: ReadableMap) = ble.startAcceptVehicle(params)
    @ReactMethod fun disconnectVehicle(params: ReadableMap) = ble.disconnectVehicle(params)
    @ReactMethod fun cancelPinCode(params: ReadableMap) = ble.cancelPinCode(params)
    @ReactMethod fun bleState(params: ReadableMap) = ble.bleState(params)
    @ReactMethod fun checkWifiConnectAvailable(promise: Promise) = ble.checkWifiConnectAvailable(promise)
    @ReactMethod fun openWifi(params: ReadableMap) = ble.openWifi(params)
    @ReactMethod fun sendVehicleJob(params: ReadableMap, promise: Promise) = control.sendVehicleJob(params, promise)
}
