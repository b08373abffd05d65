package com.prilania.android.business

import android.app.DataTransceiverManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonParser
import com.prilania.android.business.hq.cache.HqCacheHelper
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.business.hq.service.HqRnService
import com.prilania.android.reactnative.interfaces.IHqLightService
import com.prilania.android.util.android.AppContextHolder
import com.prilania.car.charge.protobuf.ChargePB
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import guide_info.GuideInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper

/** React Native's native maps cannot load on this JVM: Java-only maps instead. */
@Implements(Arguments::class)
class ShadowRnArguments {
    companion object {
        @JvmStatic
        @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HqPadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pad get() = app.getSystemService("datatransceiver") as DataTransceiverManager
    private val vehicle = LXVehicleHelper.getInstance()

    @Before
    fun setUp() {
        AppContextHolder.init(app, false)
        HqDeviceManager.init(app)
    }

    @After
    fun tearDown() = vehicle.unSubscribeVehicleWithKeyIdAll()

    private fun json(type: Int) = JsonParser.parseString(pad.getCacheDataJson(type, null)).asJsonObject

    @Test
    fun chargeInfoReachesThePadWithSocClamped() {
        HqDeviceManager.subscribeInfo()
        val info = ChargePB.ChargeInfo.newBuilder().setSoc(120).setRemainTime(30).setRange(400).build()
        vehicle.onVehicleData(mapOf("LXVehicleInfoKeyChargeInfo" to info.toByteArray()))
        val sent = json(0x00010001)
        assertEquals(100, sent["soc"].asInt)
        assertEquals(400, sent["range"].asInt)
    }

    @Test
    fun navigationStatusEtaAndTmcReachThePadWithRemainingNotOverTotal() {
        HqDeviceManager.subscribeInfo()
        val eta = GuideInfo.ETAInfo.newBuilder().setPathId(7).setTotalDistance(1000).setRemainDistance(1500).setCurRoadName("A1").build()
        val item = GuideInfo.LightBarItem.newBuilder().setDistance(600).setStatus(2)
        val tmc = GuideInfo.TMC.newBuilder().setTotalDistance(800).setRemainDistance(900).addLightBarItems(item).build()
        vehicle.onVehicleData(mapOf("LXVehicleInfoKeyNavigationStatus" to 1.0,
            "LXVehicleInfoKeyNavigationEtaInfo" to eta.toByteArray(), "LXVehicleInfoKeyNavigationTmcInfo" to tmc.toByteArray()))
        assertEquals(1, pad.getCacheDataInt(0x1001, -1))
        val sentEta = json(0x1002)
        assertEquals("A1", sentEta["curRoadName"].asString)
        assertEquals(1000, sentEta["remainDistance"].asInt)
        val sentTmc = json(0x1003)
        assertEquals(800, sentTmc["remainDistance"].asInt)
        assertEquals(0, sentTmc["finishDistance"].asInt)
        assertEquals(2, sentTmc["lightBarItems"].asJsonArray[0].asJsonObject["status"].asInt)
    }

    @Test
    fun screensaverIsReadAndSet() {
        assertTrue(HqDeviceManager.isScreensaverOn())
        HqDeviceManager.screenSwitch(false)
        assertFalse(HqDeviceManager.isScreensaverOn())
    }

    @Test
    fun brightnessIsSetReadAndHeard() {
        val service = HqRnService()
        val heard = mutableListOf<Int>()
        service.registerBrightnessListener(object : IHqLightService.BrightnessListener {
            override fun onValueChange(i: Int) {
                heard += i
            }
        })
        service.setSysBrightness(120)
        ShadowLooper.idleMainLooper()
        assertEquals(120, service.getCurrentBrightness())
        assertEquals(listOf(120), heard)
    }

    @Test
    @Config(shadows = [ShadowRnArguments::class], instrumentedPackages = ["com.facebook.react.bridge.Arguments"])
    fun otaCheckReportsANewerVersion() {
        HqCacheHelper.storeCache("hq_ota_device_cache", "dev1")
        HqCacheHelper.storeCache("hq_ota_device_secret_cache", "s3cret")
        val ota = HqDeviceManager.otaManager
        ota.init()
        val service = HqRnService()
        assertEquals(0, service.checkOtaVersion(null))
        val body = "{\"status\":4,\"deviceId\":\"dev1\",\"versionName\":\"2.0\"}"
        val result = mapOf("id" to ota.checkId, "responseBody" to body)
        vehicle.onVehicleData(mapOf("LXVehicleInfoKeyHttpResult" to com.google.gson.Gson().toJson(result)))
        assertEquals(1, service.checkOtaVersion(JavaOnlyMap()))
        assertEquals("", ota.checkId)
    }
}
