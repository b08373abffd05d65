package com.prilania.bleclient.conn

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import com.prilania.bleclient.client.IScanListener
import com.prilania.bleclient.model.BleScanResult
import com.prilania.blecommon.advertiser.BleAdvertiser
import com.prilania.blecommon.scan.IScan

/**
 * Scans for vehicle adverts; BleMasterScanCallback reports each new vin once per scan.
 */
@SuppressLint("MissingPermission")
class BleMasterScan(private val context: Context) : IScan {
    var mBleAdvertiserInfo: BleAdvertiser.Info? = null
    val scanDeviceMap: MutableMap<String, BleScanResult> = HashMap()
    var mIScanListener: IScanListener? = null
    private val callback = BleMasterScanCallback(this)

    private fun scanner() =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.bluetoothLeScanner

    override fun registerScanListener(lister: IScanListener) {
        mIScanListener = lister
    }

    override fun startScanBle() {
        scanDeviceMap.clear()
        scanner()?.startScan(callback)
    }

    override fun stopScanBle() {
        scanner()?.stopScan(callback)
    }
}
