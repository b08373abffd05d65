package com.prilania.android.business.common.rn

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.facebook.react.bridge.JavaOnlyMap
import com.google.gson.Gson
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.common.rn.module.LXVehicleVicRNModule
import com.prilania.android.business.service.Car
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.shadows.ShadowReactInstanceManager
import com.prilania.vic.app.MainActivity
import com.prilania.vic.app.MainApplication
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** The started app on an HQ pad; JS calls LXHqRNModule as the app's React Native package gives it. */
@RunWith(RobolectricTestRunner::class)
class RnHqModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        LxVicSSLinkManager.getInstance().releaseVicBle()
        LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()
        TaskManager.cancelAll()
    }

    private fun hqModule(): LXHqRNModule {
        ShadowBuild.setDevice("poc")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowReactInstanceManager.currentReactContext = RnBridge.context(app)
        RnBridge.events.clear()
        return module("LXHqRNModule") as LXHqRNModule
    }

    private fun module(name: String) = (app.reactNativeHost as ReactNativeHelper.BundleReactNativeHost).packages
        .filterIsInstance<AppModulesPackage>().first().getModule(name, RnBridge.context(app))

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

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
        // The pad's OTA product, from its system settings; Bluetooth on and allowed.
        Settings.System.putString(app.contentResolver, "fota_product_id", "p1")
        Settings.System.putString(app.contentResolver, "fota_product_key", "k1")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val module = hqModule()

        // The car relays the pad's HTTP requests (service 6003) to the OTA server and hands back its answers.
        val car = Car(adapter, "AA:BB:CC:00:00:04", 0x0361b20a, "LVICTEST0A036120A")
        val paths = mutableListOf<Any?>()
        car.answer = { request ->
            val http = Gson().fromJson(request.valueString, Map::class.java)
            paths += http["path"]
            Gson().toJson(mapOf("id" to http["id"], "responseBody" to when (http["path"]) {
                "/register/p1" -> """{"status":1000,"msg":"ok","data":{"deviceId":"dev1","deviceSecret":"s1"}}"""
                else -> """{"status":4,"deviceId":"dev1","versionName":"2.0"}"""
            }))
        }
        val vic = module("LXVehicleVicRNModule") as LXVehicleVicRNModule
        vic.startScanVehicle(JavaOnlyMap.of("connectType", 0))
        idle(LxVicSSLinkManager.SCAN_MS)
        vic.startConnectVehicle(JavaOnlyMap.of("vinID", "0361b20a"), false)
        idle()
        vic.startAcceptVehicle(JavaOnlyMap.of("vinID", "0361b20a"))
        idle()
        RnBridge.events.clear()

        module.checkOTAandUpdate()
        idle()
        assertEquals(listOf("/register/p1", "/check/dev1"), paths)
        assertEquals(listOf("LXVicHqOtaEventState {type=wifi}"), RnBridge.events.toList())
        assertEquals(1.0, module.checkOtaVersion(JavaOnlyMap()), 0.0)
    }
}
