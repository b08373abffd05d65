/*
 * Implements the app-level native module that JavaScript reaches through the NativeAppModuleSpec
 * base class. Upgrade-related calls are forwarded to a service that ARouter looks up once at
 * construction. Navigation goes through ARouter paths or RouterUtils. Device, network, screen and
 * config queries either return values directly or answer through a Promise or Callback. Methods
 * that need a window use either the React currentActivity or the top activity tracked by
 * LXActivityStackManage, so they may act on different activities.
 */
package com.prilania.android.business.common.rn.module

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jalsania.base.base.BaseApplication
import com.jalsania.base.utils.DeviceUtils2
import com.prilania.android.util.android.NetworkUtils
import com.jalsania.base.utils.StringUtils
import com.jalsania.base.utils.ThreadUtils
import com.jalsania.base.utils.ToastUtils
import com.facebook.fbreact.specs.NativeAppModuleSpec
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.router.RouterUtils
import com.prilania.android.business.common.service.IAppUpgradeRnService
import com.prilania.android.business.common.util.LXActivityStackManageUtil
import com.prilania.android.business.common.util.LiVicTrackerUtil
import com.prilania.android.datastore.AccountDataStorePreferences
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.util.android.AppContextHolder
import com.prilania.android.util.android.AppInfo
import com.prilania.android.util.android.LXActivityStackManage
import app.locale.LocaleManager
import h6.ConfigManager
import logger.AppLogger
import settings.SettingsHelper
import permission.PermissionUtil

@ReactModule(name = LXAPPRNModule.NAME)
class LXAPPRNModule(context: ReactApplicationContext) : NativeAppModuleSpec(context) {

    /**
     * Looked up once in init; the cast throws during construction if the route yields nothing or a
     * type that is not IAppUpgradeRnService.
     */
    private val service: IAppUpgradeRnService

    init {
        service = ARouter.getInstance()
            .build("/app_service/upgrade")
            .navigation() as IAppUpgradeRnService
        // The service receives the React application context once, when this module is built.
        service.initVehicleRN(reactApplicationContext)
    }

    override fun show(msg: String?) {
        ToastUtils.shortShow(msg)
    }

    override fun getUpgradeInfo(promise: Promise?) {
        service.getUpgradeInfo(promise)
    }

    override fun checkAppVersion() {
        service.checkAppVersion()
    }

    override fun downloadApk(promise: Promise?) {
        service.downloadApk(Arguments.createMap(), promise)
    }

    /**
     * Never rejects: it resolves {state: 1} when Wi-Fi is available and {state: 2} for every other
     * case; a null promise gets no reply.
     */
    override fun networkState(promise: Promise?) {
        if (NetworkUtils.isWifiNetworkAvailable(AppContextHolder.getContext())) {
            val map = Arguments.createMap()
            map.putInt("state", 1)
            promise?.resolve(map)
        } else {
            val map = Arguments.createMap()
            map.putInt("state", 2)
            promise?.resolve(map)
        }
    }

    override fun getDisplayLanguage(): String {
        val language = LocaleManager.getLanguage(BaseApplication.getInstance())
        AppLogger.d("RN接收语言 $language")
        return language
    }

    override fun getCacheImage(url: String?, key: String?, promise: Promise?) {
    }

    /**
     * native 获取 platform 标准
     * @param dim Args
     * @param callback Callback
     */
    override fun deviceInfo(dim: ReadableMap?, callback: Callback?) {
        // Answers through the callback with an empty string as the first argument and the info map
        // as the second.
        val userInfoSp = AccountDataStorePreferences.getInstance()
        val deviceName = DeviceUtils2.getDeviceModel()//手机型号
        val systemVersion = DeviceUtils2.getBuildVersion()//系统版本
        val appVersion = DeviceUtils2.getVersionName(AppContextHolder.getContext())//app versionName
        val appVersionCode = AppInfo.getAppVersionCode()
        val accountId = userInfoSp.accountid
        val hadLogin = userInfoSp.loginStatus
        val params: WritableMap = Arguments.createMap()
        params.putString("deviceName", deviceName)
        params.putString("platform", "Android")
        params.putString("systemVersion", systemVersion)
        params.putString("appVersion", appVersion)
        // The version code is sent as a string, so a code of 42 arrives in JavaScript as "42".
        params.putString("appVersionCode", appVersionCode.toString() + "")
        params.putString("accountId", accountId)
        params.putBoolean("hadLogin", hadLogin)
        callback?.invoke("", params)
    }

    override fun clearCache(promise: Promise?) {
    }

    override fun clearKeyChain() {
    }

    override fun crashReport(content: String?, isFatal: Boolean) {
        AppLogger.eDisk("crashReport","content:  $content    isFatal:  $isFatal", LogcatLogger.getSingleton())
    }

    /**
     * A null map returns without invoking the callback. When pageName is present, only page
     * tracking is tried, even if eventName is also present. A missing info map tracks nothing but
     * still reports true. Any exception reports false.
     */
    override fun statistics(typeMap: ReadableMap?, callback: Callback?) {
        if (typeMap == null) return
        try {
            if (typeMap.hasKey("pageName")) { // track Page
                val pageName = typeMap.getString("pageName")
                var pageInfo: ReadableMap? = null
                if (typeMap.hasKey("pageInfo")) {
                    pageInfo = typeMap.getMap("pageInfo")
                }
                if (pageInfo != null) {
                    val params = pageInfo.toHashMap()
                    if (params != null) {
                        // The !! throws when pageName holds null; the catch below turns that into
                        // callback(false).
                        LiVicTrackerUtil.getInstance().toTrackPage(pageName!!, params)
                    }
                }
            } else {
                if (typeMap.hasKey("eventName")) { // track Event
                    val eventName = typeMap.getString("eventName")
                    var eventInfo: ReadableMap? = null
                    if (typeMap.hasKey("eventInfo")) {
                        eventInfo = typeMap.getMap("eventInfo")
                    }
                    if (eventInfo != null) {
                        val params = eventInfo.toHashMap()
                        if (params != null) {
                            LiVicTrackerUtil.getInstance().toTrackEvent(eventName!!, params)
                        }
                    }
                }
            }
            callback?.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke(false)
        }
    }

    /**
     * Every param entry is copied into the Bundle as a string, so a non-string value makes
     * getString throw and no page is opened.
     */
    override fun goReactPage(
        page: String?,
        isReactPage: Boolean,
        title: String?,
        param: ReadableMap?
    ) {
        val bundle = Bundle()
        param?.let {
            val readableIterator = it.entryIterator
            while (readableIterator.hasNext()) {
                val entry = readableIterator.next()
                bundle.putString(entry.key, it.getString(entry.key))
            }
        }
        // The toolbar flag is "true" only for a non-empty title; a null or "" title gives "false".
        val toolBar = if (TextUtils.isEmpty(title)) "false" else "true"
        ARouter.getInstance().build("/chjlibreactnative/react")
            .withString("_React_Component_", page)
            .withBundle("_React_Param_", bundle)
            .withString("_React_ToolBar_", toolBar)
            .withString("_React_StatusBar_", "true")
            .withString("_React_Title_", title)
            .navigation()
    }

    /**
     * Without an rnPageId, this finishes the React currentActivity. A routerTransition of "none",
     * in any letter case, also passes -1 for both transition animations. With an rnPageId, closing
     * is delegated together with the raw transition value. The callback is never invoked.
     */
    override fun closeCurrentWindow(objectMap: ReadableMap, param: Callback?) {
        val rnPageId = objectMap.getString("rnPageId")
        val animType = objectMap.getString("routerTransition")
        val canNoWx = "none".equals(animType, ignoreCase = true)
        AppLogger.d("closeCurrentWindow rnPageId $rnPageId")
        if (StringUtils.isEmpty(rnPageId)) {
            //没有传入pageid的话直接关闭当前页面
            if (currentActivity != null) {
                currentActivity!!.finish()
                if (canNoWx) {
                    currentActivity!!.overridePendingTransition(-1, -1)
                }
            }
        } else {
            //指定页面关闭
            LXActivityStackManageUtil.exitActivityByPageId(rnPageId, animType)
        }
    }

    /**
     * Does nothing when the current activity's local class name contains "MainActivity", so the
     * main screen stays open. The callback is never invoked.
     */
    override fun closeNewWindow(pageInfo: ReadableMap?, param: Callback?) {
        if (currentActivity == null) return
        val className = currentActivity!!.localClassName
        if (className.contains("MainActivity")) return //主页面不关闭
        currentActivity!!.finish()
    }

    /**
     * Finishes the current activity unconditionally when there is one; the pageInfo and callback
     * arguments are not used.
     */
    override fun dismissController(pageInfo: ReadableMap?, param: Callback?) {
        if (currentActivity == null) return
        currentActivity!!.finish()
    }

    override fun routeToNative(page: String?) {
        // Routes with the application context, whereas routeToNativeWithEnvironment below routes
        // with the current activity.
        RouterUtils.jumpByRoute(reactApplicationContext, page)
    }

    override fun routeToNativeWithEnvironment(h5Route: String?) {
        val activity = currentActivity ?: return
        if (TextUtils.isEmpty(h5Route)) return
        // The route is appended directly to the web host, so "/help" becomes ApiConfig.WEB_HOST +
        // "/help".
        RouterUtils.jumpByRoute(activity, ApiConfig.WEB_HOST + h5Route)
    }

    override fun routeToRNWithParams(page: String?, param: String?) {
    }

    override fun dialogConfirm(msg: ReadableMap?, param: Callback?) {
    }

    override fun messageConfirm(msg: ReadableMap?, param: Callback?) {
    }

    override fun showErrorTips(msg: String?) {
    }

    override fun enableBack(title: String?, backType: String?) {
    }

    override fun setStatusBarStyle(title: String?, backType: String?) {
    }

    override fun checkPermission(permission: String?, callback: Callback?) {
    }

    /**
     * The environment number is ignored; the call only opens the developer settings page.
     */
    override fun setEnvironment(environment: Double) {
        ARouter.getInstance().build("/dev/setting").navigation()
    }

    override fun checkBluetoothLocation(callback: Callback?) {

        try {
            // With no top activity, this returns without invoking the callback. The helper is
            // created on the calling thread, but the Bluetooth check runs on the UI thread.
            val activity = LXActivityStackManage.getInstance().topActivity
                ?: return
            val helper = SettingsHelper(activity)
            ThreadUtils.runOnUiThread {
                helper.settingBluetoothLocation(
                    false, false,
                    object : SettingsHelper.BluetoothSettingCallback() {
                        override fun bluetoothValid() {
                            //蓝牙已打开
                            callback?.invoke(true)
                        }

                        override fun bluetoothInvalid() {
                            //蓝牙未打开
                            callback?.invoke(false)
                        }
                    }
                )
            }
        } catch (tx: Exception) {
            tx.printStackTrace()
        }
    }

    override fun connectToWifi(infoMap: ReadableMap?, callback: Callback?) {
        // Reports "0" when the map or either required key is missing, and no connection is
        // attempted.
        if (infoMap == null || !infoMap.hasKey("ssid") || !infoMap.hasKey("password")) {
            callback?.invoke("0")
            return
        }
        try {
            val activity = LXActivityStackManage.getInstance().topActivity
            if (activity == null) {
                callback?.invoke("0")
                return
            }
            // isCallback is never changed here and is passed by value, so the task always receives
            // false and its changes cannot reach this variable.
            var isCallback = false
            val ssid = infoMap.getString("ssid")
            val pad = infoMap.getString("password")
            // Only the isHqPad branch ever answers through the callback. Other devices just open
            // the system Wi-Fi settings screen and get no reply.
            if (DeviceUtils2.isHqPad()) {
                val helper = SettingsHelper(activity)
                ThreadUtils.runOnUiThread {
                    helper.checkWifiSetting(
                        object : SettingsHelper.WifiSettingCallback() {
                            override fun connectWifiSuccess(result: String?) {
                                //连接wifi成功
                                callback?.invoke(result)
                            }

                            override fun connectWifiFail() {
                                //连接wifi失败
                                callback?.invoke("0")
                            }

                            // The connection task is posted only after the settings check
                            // succeeds. The final result then comes through connectWifiSuccess or
                            // connectWifiFail.
                            override fun wifiSettingSuccess() {
                                //wifi 设置一切就绪
                                ThreadUtils.runOnUiThread(
                                    ConnectWifiTask(
                                        activity, ssid, pad, callback, isCallback
                                    )
                                )
                            }

                            override fun wifiSettingFail() {
                                //wifi 设置校验失败了
                                callback?.invoke("0")
                            }
                        }
                    )
                }
            } else {
                // 手机记得拉wifi显示
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        } catch (tx: java.lang.Exception) {
            // Exceptions are only printed, so the callback may never be invoked.
            tx.printStackTrace()
        }
    }

    /**
     * Returns "" when Wi-Fi is off. Otherwise it returns the SSID exactly as WifiManager reports
     * it, which Android may wrap in quotes or replace with a placeholder when location access is
     * missing.
     */
    override fun getCurrentWifiInfo(): String {
        //获取ssid
        val wifi =
            reactApplicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)
                    as WifiManager
        //判断无线是否开启
        return if (!wifi.isWifiEnabled) {
            ""
        } else wifi.connectionInfo.ssid.toString()
    }

    override fun jumpToStream() {
        ARouter.getInstance().build("/dev/stream").navigation()
    }

    /**
     * 跳转到wifi设置界面
     */
    override fun jumpToWifiSetting() {
        val activity = LXActivityStackManage.getInstance().topActivity
        activity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))

    }

    /**
     * Returns false without a top activity; otherwise the result depends on PermissionUtil's check
     * of the fine and coarse location permissions.
     */
    override fun hasWifiPermission(): Boolean {
        val activity = LXActivityStackManage.getInstance().topActivity
        if (activity == null) {
            return false
        }
        return PermissionUtil.hasPermissions(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Converts pixels to density-independent units, so 2400 px at density 3.0 gives 800.0. It
     * falls back to the application context when no activity is current.
     */
    override fun getScreenHeight(): Double {
        val ctx: Context = currentActivity ?: reactApplicationContext
        return (DeviceUtils2.getScreenHeight(ctx) / ctx.getResources().getDisplayMetrics().density)
            .toDouble()
    }

    /**
     * Uses the same pixel-to-dp conversion as getScreenHeight; 1080 px at density 2.75 gives about
     * 392.7.
     */
    override fun getScreenWidth(): Double {
        val ctx: Context = currentActivity ?: reactApplicationContext
        return (DeviceUtils2.getScreenWidth(ctx) / ctx.getResources().getDisplayMetrics().density)
            .toDouble()
    }

    override fun getModel(): String {
        return Build.MODEL
    }

    override fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * Only a key with exactly two dot-separated parts is looked up, so "group.name" gives
     * getConfigString("group", "name"). Trailing empty parts are dropped first, so "a.b." also
     * works. A null key, "a" or "a.b.c" return "".
     */
    override fun getConfig(key: String?): String {
        key?.let {
            //切分key
            val configs = it.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (configs.size == 2) {
                return ConfigManager.getInstance()
                    .getConfigString(configs[0], configs[1])
            }
        }
        return ""
    }

    companion object{
        /**
         * The annotation, the metadata key in AppModulesPackage and its getModule match all use
         * this value.
         */
        const val NAME = "LXAPPRNModule"
    }
}
