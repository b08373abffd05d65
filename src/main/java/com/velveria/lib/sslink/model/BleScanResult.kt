/*
 * Holds the values read for one BLE scan hit, plus an optional Device reference. Strings default
 * to empty and numbers to zero until set, and toString prints every property.
 */
package com.velveria.lib.sslink.model

import com.prilania.sslinkbridge.Device
import java.io.Serializable

class BleScanResult: Serializable {

    /**
     * Null until assigned; it is the only nullable property.
     */
    var device: Device? = null

    var vinId: String = ""

    var deviceConfig: Int = 0

    var appId: Int = 0

    var deviceType: Int = 0

    var version: String = ""
    /**
     * BLE address
     */
    var address: String = ""

    var carVersion: Int = 0

    var liDar: Int = 0

    var year: Int = 0

    var liteModel: Int = 0

    override fun toString(): String {
        return "BleScanResult(device=$device, vinId='$vinId', deviceConfig=$deviceConfig, appId=$appId, deviceType=$deviceType, version='$version', address='$address', carVersion=$carVersion, liDar=$liDar, year=$year, liteModel=$liteModel)"
    }


}
