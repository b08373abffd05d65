package com.prilania.android.reactnative

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaOnlyMap
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.common.rn.module.LXNativeRNModule
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.vic.app.MainApplication
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Plays the bridge as JS would, in the started app (MainApplication): takes AppModulesPackage from
 * the app's ReactNativeHost, creates its modules for a ReactApplicationContext of the app, calls
 * their methods and prints each answer. HTTP goes to a local server (vic.api.host).
 * Run: mvn -B -q test -Dtest=RnBridgeExample
 */
@RunWith(RobolectricTestRunner::class)
class RnBridgeExample {
    @Test
    fun playTheBridge() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        RnInitHelper.init()   // as the first React Native page does
        HqDeviceManager.init(app)   // as the HQ pad's home does
        RnBridge.network(app, online = true, wifi = true)
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("{\"ok\":true}")); start() }
        System.setProperty("vic.api.host", server.url("").toString().trimEnd('/'))

        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val pkg = host.packages.filterIsInstance<AppModulesPackage>().first()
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
        show("LXHqRNModule.getCurrentBrightness()") { hq.getCurrentBrightness() }
        show("LXHqRNModule.isScreensaverOn(p)") { hq.isScreensaverOn(it.promise) }
        assertEquals(listOf("LXAPPRNModule", "LXHqRNModule", "LXNativeRNModule", "LXStorageCacheModule", "LXVehicleRNModule", "LXVehicleVicRNModule"), names)
        System.clearProperty("vic.api.host")
        server.shutdown()
    }
}
