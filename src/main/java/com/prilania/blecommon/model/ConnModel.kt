/*
 * Mutable holder pairing a vin id and optional name with a raw device id.
 */
package com.prilania.blecommon.model

import java.util.Arrays

class ConnModel(var vinId: String, var deviceName: String?, var deviceId: ByteArray) {
    override fun toString(): String {
        // Arrays.toString lists the bytes, where plain interpolation would print only the array
        // reference.
        return "ConnModel(vinId=$vinId, deviceName=$deviceName, deviceId=${Arrays.toString(deviceId)})"
    }
}
