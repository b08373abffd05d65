/*
 * Turns scan results into BleScanResult objects for the scan's listener, reporting each vehicle id
 * only while scanDeviceMap has no entry for it. A result passes only if its scan record carries
 * manufacturer data under id 6168 that BleAdvertiser parses into info whose vinId is neither null
 * nor "0". The parsed info is kept on the scan as mBleAdvertiserInfo. Batches feed their first
 * result through the same path, and scan failures go straight to the listener.
 */
package com.prilania.bleclient.conn

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.prilania.android.log.logcat.LogcatLogger as LogConfig
import com.prilania.bleclient.model.BleScanResult
import com.prilania.blecommon.advertiser.BleAdvertiser
import com.prilania.blecommon.utils.ShareLog
import logger.AppLogger as DiskLogger

private const val TAG = "LxBleScanManger"

class BleMasterScanCallback(private val scan: BleMasterScan) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)
        ShareLog.d(TAG, "onScanResult===>$result")

        if (result != null) {
            val device = result.device
            val record = result.scanRecord
            if (record != null) {
                //获取 manufacturerSpecificData
                val sparseArray = record.getManufacturerSpecificData(6168)
                if (sparseArray != null) {
                    // mBleAdvertiserInfo is overwritten by every parsed result, including ones
                    // later dropped as repeats.
                    scan.mBleAdvertiserInfo = BleAdvertiser.parseAdvertiseData(sparseArray)
                    if (scan.mBleAdvertiserInfo != null) {
                        if (scan.mBleAdvertiserInfo?.mVinId != null && "0" != scan.mBleAdvertiserInfo?.mVinId) {
                            // The listener is told before the map entry is added. A second advert
                            // with the same vinId produces nothing while that entry remains.
                            if (!scan.scanDeviceMap.containsKey(scan.mBleAdvertiserInfo?.mVinId.toString())) {
                                val bleScanResult = BleScanResult()
                                bleScanResult.device = device
                                // Missing advertiser fields default to an empty string or 0.
                                bleScanResult.vinId = scan.mBleAdvertiserInfo?.mVinId ?: ""
                                bleScanResult.appId = scan.mBleAdvertiserInfo?.mAppId ?: 0
                                bleScanResult.deviceConfig = scan.mBleAdvertiserInfo?.mDeviceConfig ?: 0
                                bleScanResult.deviceType = scan.mBleAdvertiserInfo?.mDeviceType ?: 0
                                bleScanResult.carVersion = scan.mBleAdvertiserInfo?.carRcVersion ?: 0
                                scan.mIScanListener?.onScanBleDevice(bleScanResult)
                                scan.scanDeviceMap.put(
                                    scan.mBleAdvertiserInfo?.mVinId.toString(),
                                    bleScanResult
                                )
                            }
                        } else {
                            ShareLog.e(TAG, "onScanResult: vinId is null")
                        }
                    }
                }
            }
        }
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        super.onBatchScanResults(results)
        if (results.isEmpty()) {
            DiskLogger.dDisk(TAG, "onBatchScanResults", LogConfig.getSingleton())
            return
        }
        // Only results[0] is used, handled as a first-match callback. An empty batch is only
        // logged.
        onScanResult(ScanSettings.CALLBACK_TYPE_FIRST_MATCH, results[0])
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        ShareLog.e(TAG, "onScanFailed: $errorCode")
        scan.mIScanListener?.onScanFailed(errorCode)
    }
}
