/*
 * Declares an ARouter provider for tracking vehicle events, with or without extra string
 * parameters, and for logging out.
 */
package com.prilania.android.business.common.service

import android.util.ArrayMap
import com.alibaba.android.arouter.facade.template.IProvider

interface IVehicleService : IProvider {
    fun trackWithVehicle(eventName: String)
    fun trackWithVehicle(eventName: String, mainParamDict: ArrayMap<String, String>)
    fun loginOut()
}
