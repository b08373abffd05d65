/*
 * Receives scan failure codes, Bluetooth readiness changes and found devices.
 */
package com.prilania.bleclient.client

import com.prilania.bleclient.model.BleScanResult

interface IScanListener {
    fun onScanFailed(code: Int)

    fun onBleState(isCanSendCmd: Boolean)

    fun onScanBleDevice(bleScanResult: BleScanResult)
}
