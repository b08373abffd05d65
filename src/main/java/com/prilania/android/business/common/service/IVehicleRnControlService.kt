/*
 * Declares an ARouter provider that React Native code uses to send a vehicle job, whose result
 * comes back through the given Promise.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

interface IVehicleRnControlService: IProvider {
    fun initVehicleRN(context: ReactApplicationContext)
    fun onDestroy()
    fun sendVehicleJob(params: ReadableMap,promise: Promise)
}
