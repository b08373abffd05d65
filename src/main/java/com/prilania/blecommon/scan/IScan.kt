/*
 * Contract for registering a scan listener and starting or stopping BLE scans.
 */
package com.prilania.blecommon.scan

import com.prilania.bleclient.client.IScanListener

interface IScan {
    fun registerScanListener(lister: IScanListener)
    fun startScanBle()
    fun stopScanBle()
}
