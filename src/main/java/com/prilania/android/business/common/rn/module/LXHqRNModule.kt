/*
 * Exposes the HQ device's screensaver, screen switching, version, serial number, OTA and
 * brightness operations to React Native. It does so by forwarding each bridge call to an
 * IHqRnService looked up through ARouter when the module is constructed. Results from the service
 * are turned into the String or Double types that the bridge spec declares. The only call that
 * does not go through the service is the Wi-Fi settings launch, which opens an external activity
 * directly.
 */
package com.prilania.android.business.common.rn.module

import android.content.ComponentName
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.fbreact.specs.NativeHqBridgeSpec
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.prilania.android.business.common.service.IHqRnService

import logger.AppLogger

@ReactModule(name = "LXHqRNModule")
class LXHqRNModule(reactApplicationContext: ReactApplicationContext) : NativeHqBridgeSpec(reactApplicationContext) {

    // Service behind the brightness/OTA bridge, resolved through ARouter
    val service: IHqRnService =
        ARouter.getInstance().build("/hq_service/brightness").navigation() as IHqRnService

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so service is
     * already resolved when initHqRN is called here.
     */
    init {
        reactApplicationContext.let {
            service.initHqRN(reactApplicationContext)
        }
    }

    override fun isScreensaverOn(promise: Promise?) {
        service.isScreensaverOn(promise)
    }

    override fun screenSwitch(config: ReadableMap?) {
        service.switchScreen(config)
    }

    override fun getHqVersion(): String {
        return service.getHqVersion()
    }

    override fun getSN(): String {
        return service.getHqSn()
    }

    /**
     * The service's numeric result is widened to Double because that is the type the bridge spec
     * returns.
     */
    override fun checkOtaVersion(config: ReadableMap?): Double {
        return service.checkOtaVersion(config).toDouble()
    }

    /**
     * Passing a null config runs the same service check, and the returned value is discarded.
     */
    override fun checkOTAandUpdate() {
        service.checkOtaVersion(null)
    }

    override fun jumpToOta() {
        service.jumpToOta()
    }

    override fun getBrightnessMode(): String {
        return service.getCurrentBrightnessMode().toString()
    }

    override fun getCurrentBrightness(): String {
        // The service is queried once for this log line and again for the return value.
        AppLogger.dTag("LXHqRNModule", "getCurrentBrightness  :" + service.getCurrentBrightness())
        return service.getCurrentBrightness().toString()
    }

    override fun setBrightness(data: ReadableMap?) {
        // A null map is ignored rather than forwarded to the service.
        data?.run {
            service.setBrightness(this)
        }
    }

    override fun registerBrightListener(data: ReadableMap?) {
        service.registerBrightnessListener(data)
    }

    override fun unRegisterBright(data: ReadableMap?) {
        service.unRegisterBrightnessListener(data)
    }

    override fun setHomePageIndex(data: ReadableMap?) {
        service.updatePageIndex(data)
    }

    override fun settingWifi() {
        // If no activity is attached, nothing happens.
        currentActivity?.run {
            try {
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        "com.hq.wifisettingsapp",
                        "com.hq.wifisettingsapp.WifiSettingsActivity"
                    )
                )
                // NEW_TASK starts the external settings activity in its own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (ex: Exception) {
                // A launch failure, such as the target package not being installed, is printed and
                // not reported back to JavaScript.
                ex.printStackTrace()
            }
        }
    }

    override fun getOtaHttpParams(config: ReadableMap?, promise: Promise?) {
        service.getOtaHttpParams(config, promise)
    }
}
