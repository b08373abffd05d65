package com.prilania.android.business.hq.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.prilania.android.business.common.service.IHqRnService
import com.prilania.android.business.hq.cache.HqCacheHelper
import com.prilania.android.business.hq.helper.HqLightSettingHelper
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.business.hq.utils.ReflectUtils
import com.prilania.android.reactnative.interfaces.IHqLightService

/**
 * The HQ pad's services for React Native (LXHqRNModule) and its brightness provider, over
 * HqDeviceManager (started by the HQ home). Brightness changes go to JS as "LXHqBrightnessChange".
 */
@Route(path = "/hq_service/brightness")
class HqRnService : IHqRnService, IHqLightService {
    private var reactContext: ReactApplicationContext? = null

    override fun init(context: Context?) {}

    override fun initHqRN(context: ReactApplicationContext) {
        reactContext = context
    }

    override fun onDestroy() {
        HqDeviceManager.getBrightnessManager().brightnessChangeListener = null
        reactContext = null
    }

    override fun switchScreen(params: ReadableMap?) {
        params?.let { HqDeviceManager.screenSwitch(it.getBoolean("isOn")) }
    }

    override fun screenOff() = HqDeviceManager.sysManager.screenOffByBroadcast()

    override fun isScreensaverOn(promise: Promise?) {
        promise?.resolve(HqDeviceManager.isScreensaverOn())
    }

    /** Page 0 is the home page. */
    override fun updatePageIndex(params: ReadableMap?) {
        params?.let { HqDeviceManager.notifyNeedShowCardMoveAnimation(it.getInt("index") == 0) }
    }

    override fun setBrightness(params: ReadableMap) = setSysBrightness(params.getInt("brightness"))

    override fun registerBrightnessListener(params: ReadableMap?) {
        HqDeviceManager.getBrightnessManager().brightnessChangeListener = HqLightSettingHelper.BrightnessChangeListener {
            reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("LXHqBrightnessChange", it)
        }
    }

    override fun unRegisterBrightnessListener(params: ReadableMap?) {
        HqDeviceManager.getBrightnessManager().brightnessChangeListener = null
    }

    override fun getOtaHttpParams(params: ReadableMap?, promise: Promise?) {
        promise?.resolve(HqDeviceManager.sysManager.getOtaRegisterParam(params?.getString("id") ?: ""))
    }

    override fun getHqSn(): String = try {
        DeviceSerialUtils.getSerial()
    } catch (e: SecurityException) {
        ""
    }

    override fun getHqVersion(): String = ReflectUtils.getVersion()

    override fun getCurrentBrightness(): Int = HqDeviceManager.getBrightnessManager().currentBrightness

    override fun getCurrentBrightnessMode(): Int = HqDeviceManager.getBrightnessManager().brightnessMode

    /** 1 when the last OTA check found a newer version, else 0; without params it checks again. */
    override fun checkOtaVersion(params: ReadableMap?): Int {
        if (params == null) HqDeviceManager.otaManager.checkOta()
        return HqCacheHelper.getInt("hq_ota_update_cache")
    }

    override fun jumpToOta() {
        reactContext?.startActivity(Intent("android.settings.SYSTEM_UPDATE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun setSysBrightness(value: Int) {
        HqDeviceManager.getBrightnessManager().currentBrightness = value
    }

    override fun getBrightness(): Int? = getCurrentBrightness()

    override fun registerBrightnessListener(listener: IHqLightService.BrightnessListener) {
        HqDeviceManager.getBrightnessManager().brightnessChangeListener =
            HqLightSettingHelper.BrightnessChangeListener { listener.onValueChange(it) }
    }
}
