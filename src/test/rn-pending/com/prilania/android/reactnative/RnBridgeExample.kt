package com.prilania.android.reactnative

import android.app.Application
import com.alibaba.android.arouter.facade.enums.RouteType
import com.facebook.react.bridge.JavaOnlyMap
import com.jalsania.base.base.BaseApplication
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.rn.NoUpgradeService
import com.prilania.android.business.common.rn.PadService
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.common.rn.module.LXNativeRNModule
import com.prilania.android.util.android.AppContextHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Plays the bridge as JS would: takes AppModulesPackage from the app's ReactNativeHost, creates its
 * modules for a ReactApplicationContext of the app, calls their methods and prints each answer.
 * Run: mvn -B -q test -Dtest=RnBridgeExample
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RnBridgeExample {
    @Test
    fun playTheBridge() {
        val app: Application = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app, true)
        RnInitHelper.config(true, listOf(AppModulesPackage()), null)   // what the app's SDK set-up does
        RnInitHelper.init()
        RnBridge.network(app, online = true, wifi = true)
        RnRoutes.register(app, "/app_service/upgrade", RouteType.PROVIDER, NoUpgradeService::class.java)
        RnRoutes.register(app, "/hq_service/brightness", RouteType.PROVIDER, PadService::class.java)
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("{\"ok\":true}")); start() }
        ApiConfig.API_HOST = server.url("").toString().trimEnd('/')

        val host = ReactNativeHelper.getReactNativeHost() as ReactNativeHelper.BundleReactNativeHost
        val pkg = host.packages.filterIsInstance<AppModulesPackage>().single()
        val context = RnBridge.context(app)
        val names = pkg.reactModuleInfoProvider.reactModuleInfos.keys.sorted()
        println("modules: " + names.map { pkg.getModule(it, context)!!.name })

        val appModule = pkg.getModule(LXAPPRNModule.NAME, context) as LXAPPRNModule
        val native = pkg.getModule("LXNativeRNModule", context) as LXNativeRNModule
        val hq = pkg.getModule("LXHqRNModule", context) as LXHqRNModule
        fun show(call: String, run: (RnBridge.Answer) -> Any?) {
            val answer = RnBridge.Answer()
            val returned = run(answer)
            println("$call -> " + (if (returned is Unit) answer.await(2) else returned))
        }
        show("LXAPPRNModule.deviceInfo(null, cb)") { appModule.deviceInfo(null, it.callback) }
        show("LXAPPRNModule.networkState(p)") { appModule.networkState(it.promise) }
        show("LXAPPRNModule.getScreenWidth()") { appModule.getScreenWidth() }
        show("LXAPPRNModule.getDisplayLanguage()") { appModule.getDisplayLanguage() }
        show("LXAPPRNModule.statistics({eventName,eventInfo}, cb)") {
            appModule.statistics(JavaOnlyMap.of("eventName", "tap", "eventInfo", JavaOnlyMap.of("k", "v")), it.callback)
        }
        show("LXNativeRNModule.requestV2('/v1/x', 'get', ...)") {
            native.requestV2("/v1/x", "get", null, "t", null, false, false, it.promise)
        }
        show("LXHqRNModule.getSN()") { hq.getSN() }
        show("LXHqRNModule.checkOtaVersion(null)") { hq.checkOtaVersion(null) }
        show("LXHqRNModule.isScreensaverOn(p)") { hq.isScreensaverOn(it.promise) }
        assertEquals(listOf("LXAPPRNModule", "LXHqRNModule", "LXNativeRNModule", "LXStorageCacheModule", "LXVehicleRNModule", "LXVehicleVicRNModule"), names)
        server.shutdown()
    }
}
