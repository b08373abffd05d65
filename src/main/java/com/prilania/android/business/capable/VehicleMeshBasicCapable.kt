/*
 * Implements MeshBasicCapable with no state of its own. Only three members compute a value: the
 * app version code, a standard Base64 string and a per-type path under the application's files
 * directory. Every other member only calls LXVehicleDelegate.UN_SUPPORT and returns what it
 * yields.
 */
package com.prilania.android.business.capable

import com.jalsania.base.base.BaseApplication
import com.velveria.lib.vehicle.delegate.LXVehicleDelegate
import com.velveria.lib.vehicle.demand.MeshBasicCapable
import com.velveria.lib.vehicle.demand.model.Sodium
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.prilania.android.util.android.AppInfo
import java.util.Base64 as ModuleInfoProvider
import java.io.InputStream

class VehicleMeshBasicCapable : MeshBasicCapable {
    override fun getInputStream(): InputStream {
        // The result of UN_SUPPORT is returned as the InputStream the interface expects. The same
        // pattern gives the Boolean, String and Sodium results below.
        return LXVehicleDelegate.UN_SUPPORT.invoke()
    }

    override fun getPortStream(): Boolean {
        return LXVehicleDelegate.UN_SUPPORT.invoke()
    }

    override fun vssSpecContent(): String {
        return LXVehicleDelegate.UN_SUPPORT()
    }



    override fun addEventWithKey(key: String, data: Map<String, Any>) {
        LXVehicleDelegate.UN_SUPPORT()
    }

    override fun appVersionCode(): Int {
        return AppInfo.getAppVersionCode().toInt()
    }

    override fun base64(array: ByteArray): String {
        // The standard encoder uses the basic alphabet with padding and no line breaks, so the
        // bytes 1, 2, 3 become "AQID".
        return ModuleInfoProvider.getEncoder().encodeToString(array)
    }

    override fun getIDAASToken(
        newVin: String,
        callBack: CallbackFunParams1<String>
    ) {
        // The callback is never called here, and the same holds for getProxyJwt.
        LXVehicleDelegate.UN_SUPPORT()
    }

    override fun getMeshSodium(): Sodium {
        return LXVehicleDelegate.UN_SUPPORT.invoke()
    }

    override fun getProxyJwt(callBack: CallbackFunParams1<String>) {
        LXVehicleDelegate.UN_SUPPORT.invoke()
    }

    override fun meshDb(type: String): String {
        // The type is appended directly after the files directory, so a type of "x" gives
        // "<filesDir>/x".
        return BaseApplication.getInstance().filesDir.toString() + "/" + type
    }

    override fun sendVehicleTrack(trackJson: String) {
        LXVehicleDelegate.UN_SUPPORT.invoke()
    }

}
