/*
 * HqDeviceManager is a singleton that carries vehicle state from LXVehicleHelper to
 * HQDataTransceiver and to the local volume and system helpers, and passes a few UI events the
 * other way. init must run first, because every helper and the transceiver are lateinit fields.
 * subscribeInfo registers a set of vehicle keys. For each changed key, its callback reads the
 * current value back through an LXVehicleHelper getter and forwards it as an int, float, JSON
 * string or navigation object, or applies it through a helper. It also sends four
 * executeVicBleOperation requests. The only mutable state besides the helpers is isFirstScreen,
 * which subscribeInfo and its callback share.
 */
package com.prilania.android.business.hq.manager

import android.content.Context
import logger.AppLogger
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.ktexpand.toJson
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import com.velveria.lib.vehicle.model.InvokeResult
import com.google.gson.reflect.TypeToken
import com.qualelor.datatransceiver.HQDataTransceiver
import com.qualelor.datatransceiver.entity.ETAInfo
import com.qualelor.datatransceiver.entity.TMCInfo
import com.prilania.android.business.hq.helper.HqLightSettingHelper
import com.prilania.android.business.hq.helper.HqOtaHelper
import com.prilania.android.business.hq.helper.HqSysHelper
import com.prilania.android.business.hq.helper.HqVolumeHelper
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.util.android.NetworkUtils
import json.JsonUtil
import app.log.Logger
import proto.ProtoConverter

object HqDeviceManager {

    private const val TAG = "HqDeviceManager"
    /**
     * Set to true by every subscribeInfo call and cleared by the first screen-state delivery after
     * it. It is read and written nowhere else.
     */
    private var isFirstScreen = true

    /**
     * 灯光设置帮助类
     */
    private lateinit var mLightSettingHelper: HqLightSettingHelper

    /**
     * 音量设置帮助类
     */
    private lateinit var mVolumeHelper: HqVolumeHelper

    /**
     * 系统设置帮助类
     */
    private lateinit var mSysHelper: HqSysHelper

    /**
     * OTA 设置帮助类
     */
    private lateinit var mOtaHelper: HqOtaHelper

    /**
     * 数据通信类
     */
    private lateinit var mHQDataTransceiver: HQDataTransceiver

    /**
     * 初始化
     */
    fun init(context: Context) {
        // The assignments run in order inside one try, so a throwing constructor leaves the later
        // fields unset. For example, if HqSysHelper throws, mOtaHelper and mHQDataTransceiver stay
        // uninitialized, and any later read of them throws UninitializedPropertyAccessException.
        try {
            mLightSettingHelper = HqLightSettingHelper(context)
            mVolumeHelper = HqVolumeHelper(context)
            mSysHelper = HqSysHelper(context)
            mOtaHelper = HqOtaHelper()
            mHQDataTransceiver = HQDataTransceiver(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false both when the screensaver is off and when the transceiver call throws, so
     * callers cannot tell the two apart.
     */
    fun isScreensaverOn(): Boolean {
        // read outside the try so an uninitialized transceiver is not swallowed
        val transceiver = mHQDataTransceiver
        try {
            val screensaverOn = transceiver.isScreensaverOn()
            return screensaverOn
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, "isScreensaverOn: $e")
        }
        return false
    }

    fun updateConnectStatus(isConnect: Boolean) {
        // The lateinit field is read inside this try, so a call before init is caught and logged
        // to disk instead of reaching the caller.
        try {
            AppLogger.dDisk(
                TAG,
                "updateConnectStatus  isConnect:  $isConnect",
                LogcatLogger.getSingleton()
            )
            mHQDataTransceiver.updateConnectStatus(isConnect)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.eDisk(
                TAG,
                "updateConnectStatus  error:  $e",
                LogcatLogger.getSingleton()
            )
        }
    }

    fun screenSwitch(isOn: Boolean) {
        // read outside the try so an uninitialized transceiver is not swallowed
        val transceiver = mHQDataTransceiver
        Logger.i(TAG, "screenSwitch   switch : $isOn")
        try {
            // true opens the screensaver and false closes it; a throwing transceiver call is only
            // logged at debug level.
            if (isOn) {
                transceiver.openScreensaver()
            } else {
                transceiver.closeScreensaver()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "screenSwitch   Exception : $e")
        }
    }

    fun notifyNeedShowCardMoveAnimation(isHome: Boolean) {
        Logger.i(TAG, "notifyNeedShowCardMoveAnimation  isHome:  $isHome")
        // There is no try here, so a call before init or a transceiver exception propagates to the
        // caller.
        mHQDataTransceiver.notifyNeedShowCardMoveAnimation(isHome)
    }

    fun setMapSessionChange(status: Int) {
        Logger.i(TAG, "setMapSessionChange   status:  $status")
        // Only status 2 sends anything, and it sends the close navigation status; for example,
        // status 1 is logged and otherwise ignored.
        if (status == 2) {
            mHQDataTransceiver.sendNavigationData(HQDataTransceiver.NAVIGATION_STATUS_CLOSE)
        }
    }


    fun setChargeSessionChange(status: Int) {
        Logger.i(TAG, "setChargeSessionChange   status:  $status")
        // Status 2 hides the charge card, and every other value, including 0 and 1, makes it
        // visible.
        if (status == 2) {
            mHQDataTransceiver.sendDataInt(HQDataTransceiver.TYPE_CHARGE_VISIBLE, HQDataTransceiver.CARD_INVISIBLE)
        } else {
            mHQDataTransceiver.sendDataInt(HQDataTransceiver.TYPE_CHARGE_VISIBLE, HQDataTransceiver.CARD_VISIBLE)
        }
    }

    /**
     * 订阅车控数据
     */
    fun subscribeInfo(): String {
        // Resetting here means each new subscription drops its own first screen-state delivery
        // again, not only the first subscription after start.
        isFirstScreen=true
        // Eleven keys are subscribed with an empty options map. The success callback receives only
        // the names of changed keys, so each handler re-reads the value through a getter instead
        // of using a payload. An empty list triggers nothing.
        val vehicleSubscribe =
            LXVehicleHelper.instance.subscribeVehicleStateWithKey(
                arrayOf(
                    "LXVehicleInfoKeyVehicleTime",
                    "LXVehicleInfoKeyScreenState",
                    "LXVehicleInfoKeyMediaMusic",
                    "LXVehicleInfoKeyNavigationStatus",
                    "LXVehicleInfoKeyNavigationEtaInfo",
                    "LXVehicleInfoKeyNavigationTmcInfo",
                    "LXVehicleInfoKeyDspOtsdTemp",
                    "LXVehicleInfoKeyChargeStatus",
                    "LXVehicleInfoKeyChargeInfo",
                    "LXVehicleInfoKeyChargePower",
                    "LXVehicleInfoKeyVicBasic"
                ), mutableMapOf<String, Any>(), object : CallbackFunParams1<InvokeError?>() {

                    // Errors are only logged to the tagged log and to disk. Nothing is retried,
                    // and isFirstScreen is not touched.
                    override fun callback(error: InvokeError?) {
                        AppLogger.dTag(
                            TAG + ":车控网络",
                            "error: " + error?.msg
                        )
                        AppLogger.dDisk(
                            TAG,
                            "error: " + error?.msg,
                            LogcatLogger.getSingleton()
                        )
                    }
                }, object : CallbackFunParams1<List<String>>() {

                    // Keys are checked in a fixed order, and each one present runs its handler
                    // once. A delivery holding several keys is processed in one pass, with power
                    // mode first. Handlers without their own try, such as volume, time and screen,
                    // let exceptions escape this callback.
                    override fun callback(result: List<String>) {
                        AppLogger.dTag(
                            TAG + ":车控网络",
                            "result: " + result.toJson()
                        )
                        if(result.contains("LXVehicleInfoKeyVicBasic")){
                            setPowerMode()
                        }
                        if (result.contains("LXVehicleInfoKeyMediaMusic")) {
                            parseVolumeData()
                        }
                        if (result.contains("LXVehicleInfoKeyVehicleTime")) {
                            parseTimeData()
                        }
                        if (result.contains("LXVehicleInfoKeyScreenState")) {
                            // The first screen-state delivery after each subscribeInfo call is
                            // dropped: the flag is cleared and the screen data is not parsed. Power
                            // mode, volume and time, checked above, have already been handled on
                            // that call.
                            if(isFirstScreen){
                                isFirstScreen=false
                            } else {
                                parseScreenData()
                            }
                        }
                        if (result.contains("LXVehicleInfoKeyNavigationStatus")) {
                            parseNavigationStatus()
                        }
                        if (result.contains("LXVehicleInfoKeyNavigationEtaInfo")) {
                            parseNavigationEtaInfo()
                        }
                        if (result.contains("LXVehicleInfoKeyNavigationTmcInfo")) {
                            parseNavigationTmcInfo()
                        }
                        if (result.contains("LXVehicleInfoKeyDspOtsdTemp")) {
                            parseOutsideTemperature()
                        }
                        if (result.contains("LXVehicleInfoKeyChargeStatus")) {
                            parseChargeStatus()
                        }
                        if (result.contains("LXVehicleInfoKeyChargeInfo")) {
                            parseChargeInfo()
                        }
                        if (result.contains("LXVehicleInfoKeyChargePower")) {
                            parseChargePower()
                        }
                    }
                }
            )

        // Each of the four requests puts one "all_state" entry: a Pair of id strings and an int.
        // In every request shown, the int equals the leading digit of its ids (6001/6002 with 5,
        // 3101–3103 with 3, 1160 with 1, 4101–4103 with 4).
        val param5: Map<String, Any> = mutableMapOf<String, Any>().apply {
            put("all_state", Pair(arrayListOf("6001", "6002"), 5))
        }
        // All four requests are sent right after subscribing, without waiting for the subscription
        // callbacks. Their callbacks only log isSuccess and ignore the InvokeResult.
        LXVehicleHelper.instance.executeVicBleOperation("888.0", param5,
            object : CallbackFunParams2<Boolean, InvokeResult?>() {
                override fun callback(isSuccess: Boolean, result: InvokeResult?) {
                    AppLogger.dTag(TAG, "hq vehicleSubscribe 5 result:${isSuccess}")
                }
            })

        val param1: Map<String, Any> = mutableMapOf<String, Any>().apply {
            put("all_state", Pair(arrayListOf("3101", "3102", "3103"), 3))
        }
        LXVehicleHelper.instance.executeVicBleOperation("888.0", param1,
            object : CallbackFunParams2<Boolean, InvokeResult?>() {
                override fun callback(isSuccess: Boolean, result: InvokeResult?) {
                    AppLogger.dTag(TAG, "hq vehicleSubscribe 3 result:${isSuccess}")
                }
            })
        val param3: Map<String, Any> = mutableMapOf<String, Any>().apply {
            put("all_state", Pair(arrayListOf("1160"), 1))
        }
        LXVehicleHelper.instance.executeVicBleOperation("888.0", param3,
            object : CallbackFunParams2<Boolean, InvokeResult?>() {
                override fun callback(isSuccess: Boolean, result: InvokeResult?) {
                    AppLogger.dTag(TAG, "hq vehicleSubscribe 1 result:${isSuccess}")
                }
            })
        val param4: Map<String, Any> = mutableMapOf<String, Any>().apply {
            put("all_state", Pair(arrayListOf("4101", "4102", "4103"), 4))
        }
        LXVehicleHelper.instance.executeVicBleOperation("888.0", param4,
            object : CallbackFunParams2<Boolean, InvokeResult?>() {
                override fun callback(isSuccess: Boolean, result: InvokeResult?) {
                    AppLogger.dTag(TAG, "hq vehicleSubscribe 4 result:${isSuccess}")
                }

            })
        // Returns the string produced by subscribeVehicleStateWithKey unchanged; the four
        // operations do not affect it.
        return vehicleSubscribe
    }

    /**
     * 车辆状态
     */
    private fun setPowerMode() {
        try {
            // The power mode value is forwarded unchanged. Failures, including a
            // call before init, are only printed.
            var powerMode = LXVehicleHelper.instance.getPowerMode()
            AppLogger.dDisk(TAG, "setPowerMode  $powerMode", LogcatLogger.getSingleton())
            mHQDataTransceiver.sendDataInt(HQDataTransceiver.TYPE_POWER_MODE, powerMode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 音量数据
     */
    private fun parseVolumeData() {
        val playCurrentVolume = LXVehicleHelper.instance.getPlayCurrentVolume()
        // The vehicle volume is divided by 5 and rounded down, then values 1..4 are raised to 1 so
        // a small nonzero volume does not map to 0. For example, 23 gives 4, 3 gives 0 and is then
        // raised to 1, and 0 stays 0.
        var sysVolume = playCurrentVolume.floorDiv(5)
        if (playCurrentVolume in 1..4) {
            sysVolume = 1
        }
        val currentVolume = getVolumeManager().getCurrentVolume()
        AppLogger.dTag(
            TAG, "sysVolume:   $sysVolume  currentSys:  $currentVolume  currentVolume:  $playCurrentVolume"
        )
        // Skipping the set when the helper already reports the mapped value avoids redundant
        // writes. This method has no try, so a call before init throws into the subscription
        // callback.
        if (sysVolume == currentVolume) {
            return
        }
        getVolumeManager().setHqVolume(sysVolume)
        AppLogger.dDisk(
            TAG, "currentVolume:  $playCurrentVolume", LogcatLogger.getSingleton()
        )
    }

    /**
     * 时间数据
     */

    private fun parseTimeData() {
        // Vehicle time is applied only when there is no network connection. While connected, the
        // system time is left to the network.
        if(NetworkUtils.isConnected()){
            return
        }
        val nowMillis = System.currentTimeMillis()
        val vehicleTimeStamp = LXVehicleHelper.instance.getVehicleTimeStamp()
        val time = vehicleTimeStamp.toLong()
        AppLogger.dDisk(
            TAG,
            "parseTimeData  time: $time",
            LogcatLogger.getSingleton()
        )
        // The check is exact equality with the current millisecond, so almost any delivery reaches
        // setSysTime.
        if (nowMillis == time) {
            return
        }
        sysManager.setSysTime(time)
    }

    /**
     * 屏幕状态
     */
    private fun parseScreenData() {
        val screenState = LXVehicleHelper.instance.getScreenState()
        AppLogger.dDisk(
            TAG,
            "parseScreenData  screenState: $screenState",
            LogcatLogger.getSingleton()
        )
        // The state is compared as the exact string "1.0", so a value such as "1" would not turn
        // the screen off; any other state is only logged.
        if ("1.0" == screenState) {
            AppLogger.dDisk(
                TAG,
                "screenOffByBroadcast  screenState: $screenState",
                LogcatLogger.getSingleton()
            )
            sysManager.screenOffByBroadcast()
        }
    }

    /**
     * 导航状态
     */
    private fun parseNavigationStatus() {
        try {
            // The status from the vehicle is forwarded unchanged, and exceptions are only printed.
            val navigationStatus = LXVehicleHelper.instance.getNaviStatus()
            AppLogger.dTag(TAG, " navigationStatus: $navigationStatus")
            mHQDataTransceiver.sendNavigationData(navigationStatus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 导航ETA数据
     */
    private fun parseNavigationEtaInfo() {
        try {
            // The vehicle ETA is converted by ProtoConverter, serialized to JSON and parsed back
            // as the transceiver's ETAInfo type. If parsing returns null, nothing is sent.
            var etaInfo = LXVehicleHelper.instance.getETAInfo()
            val etaInfoToJson = JsonUtil.toJson(
                ProtoConverter.transferETAInfo(etaInfo)
            )
            val fromJson = JsonUtil.fromJson<ETAInfo>(
                etaInfoToJson,
                object : TypeToken<ETAInfo>() {}.type
            )
            // Gson fills the fields without the setter's clamp: set remainDistance again so it
            // never exceeds totalDistance.
            fromJson?.let { it.remainDistance = it.remainDistance; mHQDataTransceiver.sendNavigationData(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 导航TMC数据
     */
    private fun parseNavigationTmcInfo() {
        try {
            // Uses the same JSON round trip as the ETA handler, here into the transceiver's
            // TMCInfo type; a null parse result sends nothing.
            var tmcInfo = LXVehicleHelper.instance.getTMC()
            val tmcInfoToJson = JsonUtil.toJson(
                ProtoConverter.transferTMCInfo(tmcInfo)
            )

            val fromJson = JsonUtil.fromJson<TMCInfo>(tmcInfoToJson, object : TypeToken<TMCInfo>() {}.type)
            // Gson fills the fields without the setter's clamp: set remainDistance again so it
            // never exceeds totalDistance.
            fromJson?.let { it.remainDistance = it.remainDistance; mHQDataTransceiver.sendNavigationData(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部温度
     */
    private fun parseOutsideTemperature() {
        try {
            var outsideTemperature = LXVehicleHelper.instance.getOutsideTemperature()
            AppLogger.dTag(TAG, "hq outsideTemperature: $outsideTemperature")
            // The temperature is sent unchanged as a float.
            mHQDataTransceiver.sendDataFloat(HQDataTransceiver.TYPE_TEMPERATURE, outsideTemperature)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  充电状态
     */
    private fun parseChargeStatus() {
        try {
            // The converted charge status is sent as a JSON string under TYPE_CHARGE_STATUS. A
            // null serialization returns without logging or sending.
            var chargeStatus = LXVehicleHelper.instance.getChargeStatus()
            val chargeStatusToStr = JsonUtil.toJson(
                ProtoConverter.transferChargeStatus(chargeStatus)
            )
            if (chargeStatusToStr == null) {
                return
            }
            AppLogger.dTag(TAG, "hq ChargeStatusStr: $chargeStatusToStr")
            mHQDataTransceiver.sendDataJson(
                HQDataTransceiver.TYPE_CHARGE_STATUS, chargeStatusToStr
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  充电信息
     */
    private fun parseChargeInfo() {
        try {
            // Works like the charge-status handler, but for TYPE_CHARGE_INFO: a null JSON string
            // is dropped silently.
            var chargeInfo = LXVehicleHelper.instance.getChargeInfo()
            val chargeInfoToStr = JsonUtil.toJson(
                ProtoConverter.transferChargeInfo(chargeInfo)
            )
            if (chargeInfoToStr == null) {
                return
            }
            AppLogger.dTag(TAG, "hq ChargeInfoStr: $chargeInfoToStr")
            mHQDataTransceiver.sendDataJson(
                HQDataTransceiver.TYPE_CHARGE_INFO, chargeInfoToStr
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  充电功率
     */
    private fun parseChargePower() {
        try {
            // Works like the charge-status handler, but for TYPE_CHARGE_POWER: a null JSON string
            // is dropped silently.
            var chargePower = LXVehicleHelper.instance.getChargePower()
            val chargePowerStr = JsonUtil.toJson(
                ProtoConverter.transferChargePower(chargePower)
            )
            if (chargePowerStr == null) {
                return
            }
            AppLogger.dTag(TAG, "hq ChargePowerStr: $chargePowerStr")
            mHQDataTransceiver.sendDataJson(
                HQDataTransceiver.TYPE_CHARGE_POWER, chargePowerStr
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取音量管理类
     */
    fun getVolumeManager(): HqVolumeHelper {
        // Returns the lateinit helper directly, so a call before init, or after a failed init,
        // throws UninitializedPropertyAccessException. parseVolumeData depends on it, as
        // parseTimeData and parseScreenData depend on sysManager.
        return mVolumeHelper
    }

    /**
     * 获取系统设置管理类
     */
    val sysManager: HqSysHelper
        get() = mSysHelper

    /**
     * 获取屏幕设置管理类
     */
    fun getBrightnessManager(): HqLightSettingHelper {
        // Like the other accessors, this returns the lateinit field directly and throws if init
        // did not assign it.
        return mLightSettingHelper
    }

    /**
     * 获取OTA设置管理类
     */
    val otaManager: HqOtaHelper
        get() = mOtaHelper

}
