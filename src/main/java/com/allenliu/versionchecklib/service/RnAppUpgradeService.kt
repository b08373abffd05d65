/*
 * Bridges the app-upgrade helper to a React Native host. initVehicleRN stores the React context,
 * registers a connectivity callback and installs upgrade and download listeners on the
 * UpgradeHelper singleton; those listeners turn helper callbacks into device events for
 * JavaScript. JavaScript drives the helper through checkAppVersion, downloadApk and
 * getUpgradeInfo. getUpgradeInfo answers through a promise with the same keys the onGetUpgradeInfo
 * event carries. initVehicleRN has to run before any event can reach JavaScript, because
 * sendEventEmitter emits nothing while no context is stored.
 */
package com.allenliu.versionchecklib.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import logger.AppLogger
import com.alibaba.android.arouter.facade.annotation.Route
import com.allenliu.versionchecklib.upgrade.AppDownLoadListener
import com.allenliu.versionchecklib.upgrade.IUpgradeListener
import com.allenliu.versionchecklib.upgrade.UpgradeHelper
import com.jalsania.base.utils.DeviceUtils2
import com.jalsania.user.entity.responsebody.AppUpgradeRes
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.prilania.android.business.common.service.IAppUpgradeRnService
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.util.android.NetworkUtils

/**
 * Registered under this ARouter path so callers can look the service up by path rather than by
 * class.
 */
@Route(path = "/app_service/upgrade")
class RnAppUpgradeService : IAppUpgradeRnService {
    private val TAG = "RnAppUpgradeService"


    /**
     * Set only by initVehicleRN; while it is null, sendEventEmitter emits nothing.
     */
    private var reactContext: ReactApplicationContext? = null

    /**
     * Keeps the last registered callback so that a later initVehicleRN can unregister it before
     * registering a fresh one.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun init(context: Context?) {
    }


    override fun initVehicleRN(reactContext: ReactApplicationContext) {
        this.reactContext = reactContext
        val connMgr = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new callback per call: registering the same callback twice is rejected by the system
        networkCallback?.let { connMgr.unregisterNetworkCallback(it) }
        // Watches networks that offer internet access; the also block stores the callback while
        // the argument is built, so the field names the instance being registered.
        connMgr.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                }

            }.also { networkCallback = it }
        )
        // Replaces whatever listener the helper held. Flags go to JavaScript as the strings "1"
        // and "0", not as booleans, and isDownloading is read at the moment the callback fires.
        UpgradeHelper.getInstance().setListener(object : IUpgradeListener {
            override fun onSucceed(upgradeRes: AppUpgradeRes, hasNewVersion: Boolean) {
                val downloading = if (UpgradeHelper.getInstance().isDownloading()) "1" else "0"
                val hasNewVersionStr = if (hasNewVersion) "1" else "0"
                val params = Arguments.createMap().apply {
                    putString("desc", upgradeRes.desc)
                    putString("downloadUrl", upgradeRes.downloadUrl)
                    putString("targetVersion", upgradeRes.targetVersion)
                    putString("isDownloading", downloading)
                    putString("hasNewVersion", hasNewVersionStr)
                }

                sendEventEmitter("context.onGetUpgradeInfo", params)
            }


            override fun canceledUpgrade(code: Int?, upgradeRes: AppUpgradeRes) {
            }

            override fun onFailed(upgradeRes: AppUpgradeRes) {
            }

            // Reuses onSucceed, so JavaScript gets the same onGetUpgradeInfo event, with
            // hasNewVersion set to "0".
            override fun noNewVersion(upgradeRes: AppUpgradeRes) {
                onSucceed(upgradeRes, false)
            }
        })
        // Canceled and failed downloads both end as onDownloadComplete with false, and a completed
        // download sends true; restarted and resumed downloads share onDownloadStart.
        UpgradeHelper.getInstance().setDownloadListener(object : AppDownLoadListener {
            override fun downloadCanceled() {
                sendEventEmitter("context.onDownloadComplete", false)
            }

            override fun downloadFailed() {
                sendEventEmitter("context.onDownloadComplete", false)
            }

            override fun downloadRestarted() {
                sendEventEmitter("context.onDownloadStart", false)
            }

            override fun downloadResumed() {
                sendEventEmitter("context.onDownloadStart", false)
            }

            override fun downloadPaused() {
                sendEventEmitter("context.onDownloadPause", false)
            }

            override fun onProgressChanged(rate: Float, progress: Int) {
                // Only the integer progress is sent to JavaScript; rate is not forwarded.
                sendEventEmitter("context.onDownloadPercent", progress)
            }

            override fun downloadComplete() {
                sendEventEmitter("context.onDownloadComplete", true)
            }

        })
    }

    /**
     * Emits through the React Native device event emitter. A null eventName throws at the !! and,
     * like any other exception from the emit, is logged to disk instead of reaching the caller.
     */
    private fun sendEventEmitter(eventName: String?, params: Any?) {
        try {
            reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(eventName!!, params)
        } catch (e: Exception) {
            AppLogger.dDisk(TAG, "sendEventEmitter  error:  $e", LogcatLogger.getSingleton())
        }
    }

    override fun checkAppVersion() {
        AppLogger.iDisk(TAG, "checkAppVersion  RN APP  ", LogcatLogger.getSingleton())
        UpgradeHelper.getInstance().checkVersion()
        // The helper's version check runs first in every case. Only when the device is offline and
        // DeviceUtils2.isHqPad() is true does the OTA manager also init, check OTA and check the
        // app version, in that order; each step is skipped if otaManager is null.
        if (!NetworkUtils.isConnected() && (DeviceUtils2.isHqPad())) {
            HqDeviceManager.otaManager?.init()
            HqDeviceManager.otaManager?.checkOta()
            HqDeviceManager.otaManager?.checkAppVersion()
        }
    }

    override fun downloadApk(map: ReadableMap, promise: Promise?) {
        // Download progress and outcome reach JavaScript through the download listener events
        // installed by initVehicleRN.
        UpgradeHelper.getInstance().downloadApk()
    }

    override fun getUpgradeInfo(promise: Promise?) {
        // Rejects and returns early while UpgradeHelper holds no upgrade info.
        val upgradeInfo = UpgradeHelper.getInstance().getAppUpgradeInfo() ?: run {
            promise?.reject(TAG, "No upgrade info available")
            return
        }
        // hasNewVersion is "0" when AppUpgradeRes.noNewVersion reports no update, and "1"
        // otherwise. The keys match the onGetUpgradeInfo event, so JavaScript can read both the
        // same way.
        val hasNewVersion =
            if (AppUpgradeRes.noNewVersion(upgradeInfo)) "0" else "1"
        val isDownloading = if (UpgradeHelper.getInstance().isDownloading()) "1" else "0"
        val result = Arguments.createMap().apply {
            putString("desc", upgradeInfo.desc)
            putString("downloadUrl", upgradeInfo.downloadUrl)
            putString("targetVersion", upgradeInfo.targetVersion)
            putString("isDownloading", isDownloading)
            putString("hasNewVersion", hasNewVersion)
        }
        promise?.resolve(result)
    }

}
