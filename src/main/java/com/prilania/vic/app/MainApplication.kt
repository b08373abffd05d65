/*
 * The application entry point, which prepares app-wide services before any activity runs. The base
 * context is wrapped for locale. Then onCreate runs a fixed setup sequence and registers an
 * activity lifecycle listener. The order matters because later steps use earlier ones: file
 * logging comes before the unified logger and crash capture, local storage comes before the shared
 * libraries, and the network layer comes before the download manager that takes its download
 * client. Steps that can fail on their own, such as dev tools and the WebView cookie, catch and
 * print their exceptions so startup continues.
 */
package com.prilania.vic.app

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import c2.FileStore
import com.alibaba.android.arouter.launcher.ARouter
import com.jalsania.apigetway.ApiGatewayConfig
import com.jalsania.apigetway.InternalStub
import com.jalsania.base.base.BaseApplication
import com.jalsania.base.utils.DeviceUtils2 as DeviceUtils
import com.velveria.oc.m01.business.devtool.DevToolInit
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.android.business.common.http.PrintingEventListener
import com.prilania.android.business.common.listener.M01ActivityLifecycleListener
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.android.business.log.Disk
import com.prilania.android.datastore.DataStoreManager
import com.prilania.android.datastore.InternalCipherCodec
import com.prilania.android.download.DownloadManager
import com.prilania.android.log.logcat.LXLogger
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.util.android.AppContextHolder
import com.tencent.mmkv.MMKV
import app.locale.LocaleManager
import i6.DeviceIdFactory
import j6.DeviceIdStore
import logger.AppLogger
import app.logging.LogFileUtils
import t1.DataCenterInitTask
import t1.ModuleInfoProvider
import app.router.Router
import xcrash.ICrashCallback
import xcrash.XCrash

class MainApplication : BaseApplication(), ReactApplication {
    /**
     * Used as the log tag by the crash callback in initXCrash.
     */
    private val TAG: String = "MainApplication"

    /**
     * LocaleManager wraps the incoming context before it reaches super, so resources resolved
     * through this Application use whatever configuration LocaleManager applies.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.attachBaseContext(base))
    }

    override fun onCreate() {
        super.onCreate()
        Log.i("appstart", "start app")
        initSdk()
        // Registered only after initSdk has returned, once every setup step above has run.
        registerActivityLifecycleCallbacks(M01ActivityLifecycleListener(this))
    }

    // ReactApplication (react-android 0.73) declares reactNativeHost as a Kotlin property.
    override val reactNativeHost: ReactNativeHost
        get() = ReactNativeHelper.getReactNativeHost()

    /**
     * 初始化各种sdk
     */
    private fun initSdk() {
        AppContextHolder.init(this, false)

        Disk.getSingleton().initFile(this)
        LogcatLogger.getSingleton().initFile(this)

        FileStore.getInstance().initFile(this)

        // 初始化 ApiGateway 的日志
        ApiGatewayConfig.setDebug(this, false)

        //初始化统一日志管理
        AppLogger.setLogger(
            LXLogger(
                applicationContext,
                false,
                false
            )
        )

        // 初始化 xCrash
        initXCrash()

        // 初始化 设备id
        initDeviceId()

        // 初始化 开发者工具
        initDevToolsComponent()

        // 初始化 Native 层环境
        initJniWrapper()
        //初始化本地存储组件
        initDataStore()

        //初始化公共库
        ModuleInfoProvider.getSingleton().init(
            this,
            ApiConfig.API_HOST,
            ApiConfig.WEB_HOST,
            EnvironmentUtils.getEnv(),
            null,
            null,
            null, PrintingEventListener.FACTORY
        )
        // 初始化网络请求
        CommonDataManager.getInstance().init(this)

        // ARouter is initialized before the route list is added and before the SDK helpers that
        // follow.
        ARouter.init(this)
        Router.addRouterList(RouterConfig().routerList)
        // 初始化SDKs
        ApplicationSdkInitHelper.init(this)
        // webView cookie
        initCookie()
        // 初始化数据中心
        initDataCenter()

        //下载管理初始化
        DownloadManager.init(CommonDataManager.getInstance().getApi().downloadClient)
    }


    /**
     * 初始化 xCrash
     */
    private fun initXCrash() {
        // 崩溃回调：打印崩溃日志路径
        val callback = ICrashCallback { logPath, emergency ->
            Log.d(
                TAG, "crash log path: " +
                        (logPath ?: "(null)") + ", emergency: " +
                        (emergency ?: "(null)")
            )
        }
        // Crash logs go into a "crash" directory resolved by LogFileUtils. xCrash keeps at most 10
        // logs each for Java, native and ANR crashes, and rethrows each kind to the previously
        // installed handler. It dumps the stacks of up to 10 other threads whose names match the
        // whitelist patterns. It also reserves up to 3 placeholder files of 512 KB each.
        val logFileDir = LogFileUtils.getLogFileDir(this, "crash")
        val xb = XCrash.InitParameters()
        xb.setAppVersion(DeviceUtils.getVersionName(this))
            .setJavaRethrow(true)
            .setJavaLogCountMax(10)
            .setJavaDumpAllThreadsWhiteList(
                arrayOf<String?>(
                    "^main$",
                    "^Binder:.*",
                    ".*Finalizer.*"
                )
            )
            .setJavaDumpAllThreadsCountMax(10)
            .setJavaCallback(callback)
            .setNativeRethrow(true)
            .setNativeLogCountMax(10)
            .setNativeDumpAllThreadsWhiteList(
                arrayOf<String?>(
                    "^xcrash\\.sample$",
                    "^Signal Catcher$",
                    "^Jit thread pool$",
                    ".*(R|r)ender.*",
                    ".*Chrome.*"
                )
            )
            .setNativeDumpAllThreadsCountMax(10)
            .setNativeCallback(callback)
            .setAnrRethrow(true)
            .setAnrLogCountMax(10)
            .setAnrCallback(callback)
            .setPlaceholderCountMax(3)
            .setPlaceholderSizeKb(512)
            .setLogDir(logFileDir)
            .setLogFileMaintainDelayMs(1000)
        // Runs after AppLogger is set and before device id, dev tools, native, storage and network
        // setup, so crashes in those later steps are captured.
        XCrash.init(this, xb)
    }




    /**
     * 设置 cookie
     */
    private fun initCookie() {
        try {
            // Sets "isapp=1" for that domain. Any exception is only printed, so startup goes on
            // without the cookie.
            CookieManager.getInstance().setCookie(".maker.example", "isapp=1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化数据中心
     */
    private fun initDataCenter() {
        DataCenterInitTask.init(this)
    }

    /**
     * 初始化dataStore
     */
    private fun initDataStore() {
        // MMKV has to be initialized before DataStoreManager, or anything else, reads or writes
        // MMKV storage.
        MMKV.initialize(this)
        // 初始化本地存储加解密组件
        DataStoreManager.init(InternalCipherCodec())
    }

    /**
     * 初始化 开发者工具
     */
    private fun initDevToolsComponent() {
        try {
            // Production, as read from metadata, skips dev tools entirely.
            if (EnvironmentUtils.isProdForMetaData()) {
                return
            }
            // DevToolInit.init is found by reflection with a primitive boolean parameter and
            // called with a null receiver, so it must be static. A missing method or an exception
            // thrown inside it ends up in the catch below.
            val methodDevTool = DevToolInit::class.java.getDeclaredMethod(
                "init", Context::class.java, Boolean::class.javaPrimitiveType
            )
            methodDevTool.invoke(null, this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取设备ID
     */
    private fun initDeviceId() {
        //设置deviceId,设备唯一标识
        if (TextUtils.isEmpty(DeviceIdStore.getDeviceId())) {
            // A new id is created only when the stored one is null or empty, so an existing id is
            // never replaced.
            DeviceIdStore.setDeviceId(DeviceIdFactory.createDeviceID())
        }
    }

    /**
     * 初始化 Native 层环境
     */
    private fun initJniWrapper() {
        // The native layer receives 1 for production and 0 for every other environment.
        InternalStub.environment(if (EnvironmentUtils.isProd()) 1 else 0)
    }
}
