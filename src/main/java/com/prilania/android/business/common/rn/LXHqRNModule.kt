/*
 * React Native module, exposed to JS as LXHqRNModule, that forwards brightness, screen, page
 * index, version, serial number, OTA and screensaver calls to an IHqRnService looked up through
 * ARouter. The service is resolved when the module is constructed and initialised with the React
 * context in init, so the bridge methods rely on that lookup having returned an IHqRnService.
 * Methods marked as blocking synchronous return their value straight to the JS caller, while the
 * rest return nothing or answer through a Promise the service handles. settingWifi starts an
 * activity itself instead of going through the service.
 */
package com.prilania.android.business.common.rn

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.common.service.IHqRnService
import logger.AppLogger

class LXHqRNModule(reactContext: ReactApplicationContext) : BaseNativeModule(reactContext),
    DefaultLifecycleObserver {

    /**
     * The navigation result is cast directly; this initializer runs before the init block below,
     * so service is already set when initHqRN is called.
     */
    val service: IHqRnService =
        ARouter.getInstance().build("/hq_service/brightness")
            .navigation() as IHqRnService


    init {
        service.initHqRN(reactApplicationContext)
    }

    override fun getName(): String {
        return "LXHqRNModule"
    }

    /**
     * The lifecycle callbacks only call the DefaultLifecycleObserver defaults, which are empty.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)


    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    /**
     * Runs synchronously on the JS thread and returns the mode as a string.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getBrightnessMode() = service.getCurrentBrightnessMode().toString()


    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCurrentBrightness(): String {
        // The logged value and the returned value come from two separate service calls, so they
        // can differ if brightness changes in between.
        AppLogger.dTag("LXHqRNModule", "getCurrentBrightness  :${service.getCurrentBrightness()}")
        return service.getCurrentBrightness().toString()
    }

    @ReactMethod
    fun registerBrightListener(params: ReadableMap?) {

        service.registerBrightnessListener(params)
    }

    @ReactMethod
    fun unRegisterBright(params: ReadableMap?) {
        service.unRegisterBrightnessListener(params)
    }

    @ReactMethod
    fun setBrightness(params: ReadableMap?) {
        // Unlike the other forwarding methods, null params are dropped here instead of being
        // passed to the service.
        if (params == null) {
            return
        }
        service.setBrightness(params)
    }

    @ReactMethod
    fun setHomePageIndex(params: ReadableMap?) {

        service.updatePageIndex(params)
    }


    @ReactMethod
    fun screenOff() {
        service.screenOff()
    }

    @ReactMethod
    fun screenSwitch(param: ReadableMap?) {
        service.switchScreen(param)
    }

    /**
     * getHqVersion, getSN and checkOtaVersion block the JS thread until the service returns and
     * hand its result back as the call's value.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getHqVersion() = service.getHqVersion()

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getSN() = service.getHqSn()

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun checkOtaVersion(params: ReadableMap?) = service.checkOtaVersion(params)

    /**
     * 启动到 OTA
     */
    @ReactMethod
    fun jumpToOta() {
        service.jumpToOta()
    }

    @ReactMethod
    fun getOtaHttpParams(params: ReadableMap?, promise: Promise?) {
        service.getOtaHttpParams(params, promise)
    }

    /**
     * 打开 Wifi
     */
    @ReactMethod
    fun settingWifi() {
        // Without a current activity the call returns silently and nothing is launched.
        val activity = currentActivity ?: return
        try {
            val intent = Intent()
            val cn = ComponentName(
                "com.hq.wifisettingsapp",
                "com.hq.wifisettingsapp.WifiSettingsActivity",
            )
            intent.component = cn
            // NEW_TASK lets the external settings activity start in its own task; launch failures
            // such as a missing target app are printed and swallowed.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun isScreensaverOn(promise: Promise?) {
        service.isScreensaverOn(promise)
    }
}
