package com.prilania.android.business.common.rn.module

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.prilania.android.business.common.service.IVehicleRnService

/** JS module "LXVehicleRNModule": vehicle state calls, handed to the IVehicleRnService provider. */
@ReactModule(name = "LXVehicleRNModule")
class LXVehicleRNModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    val service = (ARouter.getInstance().build("/vehicle_service/data").navigation() as IVehicleRnService)
        .also { it.initVehicleRN(context) }

    override fun getName() = "LXVehicleRNModule"

    override fun invalidate() = service.onDestroy()

    @ReactMethod fun updateStackDepth(step: Int) = service.updateStackDepth(step)
    @ReactMethod fun vehicleSubscribe(params: ReadableMap, promise: Promise) = service.vehicleSubscribe(params, promise)
    @ReactMethod fun subscribeAgain(params: ReadableMap) = service.subscribeAgain(params)
    @ReactMethod fun vehicleGetData(params: ReadableMap) = service.vehicleGetData(params)
    @ReactMethod fun vehicleQuery(params: ReadableMap, promise: Promise) = service.vehicleQuery(params, promise)
    @ReactMethod fun unSubscribeVehicle(params: ReadableMap) = service.unSubscribeVehicle(params)
    @ReactMethod fun uploadLog(params: ReadableMap, promise: Promise) = service.uploadLog(params, promise)
    @ReactMethod fun pushLog(params: ReadableMap) = service.pushLog(params)
}
