/*
 * Serializable holder for one BLE scan result; the device field is transient, so Java
 * serialization skips it and a deserialized copy reads null there.
 */
package com.prilania.bleclient.model

import android.bluetooth.BluetoothDevice

import java.io.Serializable

/**
 *  扫描结果 model
 **/
class BleScanResult : Serializable {

    /**
     * 扫描到的蓝牙设备
     */
    @Transient
    var device: BluetoothDevice? = null

    var vinId: String = ""

    /**
     * 设备配置信息
     */
    var deviceConfig: Int = 0

    var appId: Int = 0

    /**
     * 区分设备类型
     */
    var deviceType: Int = 0

    var carVersion: Int = 0

    override fun toString(): String {
        // The device is printed through its own toString.
        return "BleScanResult(device=$device, vinId='$vinId', deviceConfig=$deviceConfig, appId=$appId, deviceType=$deviceType, carVersion=$carVersion)"
    }
}
