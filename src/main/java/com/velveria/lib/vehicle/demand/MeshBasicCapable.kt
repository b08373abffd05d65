/*
 * Declares services for an implementer to supply: token and JWT retrieval delivered through
 * callbacks, track and event reporting, an app version code, a per-did string lookup, a Sodium
 * instance, stream access, spec content and Base64 encoding.
 */
package com.velveria.lib.vehicle.demand

import com.velveria.lib.vehicle.demand.model.Sodium
import com.velveria.lib.vehicle.model.CallbackFunParams1
import java.io.InputStream

interface MeshBasicCapable {

    /**
     * The token arrives through the callback, not as a return value, so it may not be ready when
     * this call returns.
     */
    fun getIDAASToken(scope: String, callback: CallbackFunParams1<String>)

    fun getProxyJwt(callback: CallbackFunParams1<String>)

    fun sendVehicleTrack(track: String)

    fun appVersionCode(): Int

    fun meshDb(did: String): String

    fun addEventWithKey(key: String, params: Map<String, Any>)

    fun getMeshSodium(): Sodium

    fun getPortStream(): Boolean

    fun getInputStream(): InputStream

    fun vssSpecContent(): String

    fun base64(value: ByteArray): String

}
