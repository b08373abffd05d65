package com.prilania.android.business.common.rn.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

/** JS module "LXVehicleRNModule"; the app registers it by name and calls no method of it natively. */
@ReactModule(name = "LXVehicleRNModule")
class LXVehicleRNModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "LXVehicleRNModule"
}
