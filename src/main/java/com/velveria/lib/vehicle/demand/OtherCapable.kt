/*
 * Declares a token request by audience and scope answered through a callback, string encryption
 * and decryption, and account-ID lookups, one of them keyed by iccID.
 */
package com.velveria.lib.vehicle.demand

import com.velveria.lib.vehicle.model.CallbackFunParams1

interface OtherCapable {

    fun getIDAADSVehicleToken(audience: String, scope: String, callback: CallbackFunParams1<String>)

    fun encryptionData(data: String): String

    fun decryptData(encryption: String): String

    fun carOwnerAccountID(iccID: String): String

    fun getAccountID(): String

}
