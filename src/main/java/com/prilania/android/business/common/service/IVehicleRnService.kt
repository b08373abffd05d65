/*
 * Declares an ARouter provider that React Native code uses for vehicle data. It covers
 * subscribing, resubscribing, unsubscribing, fetching and querying, plus uploading and pushing
 * logs and tracking stack depth. The session is bracketed by initVehicleRN and onDestroy.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

interface IVehicleRnService : IProvider {
    fun initVehicleRN(context: ReactApplicationContext)
    fun onDestroy()
    fun updateStackDepth(step: Int)
    fun vehicleSubscribe(params: ReadableMap, promise: Promise)
    fun subscribeAgain(params: ReadableMap)
    fun vehicleGetData(params: ReadableMap)
    fun vehicleQuery(params: ReadableMap, promise: Promise)
    fun unSubscribeVehicle(params: ReadableMap)
    fun uploadLog(params: ReadableMap, promise: Promise)
    fun pushLog(params: ReadableMap)
}
