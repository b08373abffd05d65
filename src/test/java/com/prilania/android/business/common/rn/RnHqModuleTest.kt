package com.prilania.android.business.common.rn

import android.provider.Settings
import com.facebook.react.bridge.JavaOnlyMap
import com.google.gson.Gson
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.shadows.ShadowReactInstanceManager
import com.prilania.vic.app.MainActivity
import com.prilania.vic.app.MainApplication
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** The started app on an HQ pad; JS calls LXHqRNModule as the app's React Native package gives it. */
@RunWith(RobolectricTestRunner::class)
class RnHqModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() = LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()

    private fun hqModule(): LXHqRNModule {
        ShadowBuild.setDevice("poc")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val context = RnBridge.context(app)
        ShadowReactInstanceManager.currentReactContext = context
        RnBridge.events.clear()
        val host = app.reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        return host.packages.filterIsInstance<AppModulesPackage>().first().getModule("LXHqRNModule", context) as LXHqRNModule
    }

    /** The vehicle hands back the OTA server's answer to the request [id]. */
    private fun vehicleAnswers(id: String, body: String) = LXVehicleHelper.getInstance().onVehicleData(
        mapOf("LXVehicleInfoKeyHttpResult" to Gson().toJson(mapOf("id" to id, "responseBody" to body))))

    @Test
    fun screensaverIsSetAndReadThroughTheModule() {
        val module = hqModule()
        module.screenSwitch(JavaOnlyMap.of("isOn", false))
        val answer = RnBridge.Answer()
        module.isScreensaverOn(answer.promise)
        assertEquals("resolve false", answer.next())
    }

    @Test
    fun otaCheckRegistersThePadAndItsNewerVersionReachesJs() {
        // The pad's OTA product, from its system settings.
        Settings.System.putString(app.contentResolver, "fota_product_id", "p1")
        Settings.System.putString(app.contentResolver, "fota_product_key", "k1")
        val module = hqModule()
        module.checkOTAandUpdate()
        val ota = HqDeviceManager.otaManager
        vehicleAnswers(ota.registerId, """{"status":1000,"msg":"ok","data":{"deviceId":"dev1","deviceSecret":"s1"}}""")
        assertEquals(0.0, module.checkOtaVersion(JavaOnlyMap()), 0.0)
        vehicleAnswers(ota.checkId, """{"status":4,"deviceId":"dev1","versionName":"2.0"}""")
        assertEquals("LXVicHqOtaEventState {type=wifi}", RnBridge.events.poll())
        assertEquals(1.0, module.checkOtaVersion(JavaOnlyMap()), 0.0)
    }
}
