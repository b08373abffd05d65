package com.prilania.android.business

import android.app.DataTransceiverManager
import com.google.gson.JsonParser
import com.prilania.android.business.hq.service.HqRnService
import com.prilania.android.reactnative.interfaces.IHqLightService
import com.prilania.car.charge.protobuf.ChargePB
import com.prilania.vic.app.MainActivity
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import guide_info.GuideInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

/** The app started on an HQ pad: its home starts the pad's device manager and vehicle-data subscription. */
@RunWith(RobolectricTestRunner::class)
class HqPadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pad get() = app.getSystemService("datatransceiver") as DataTransceiverManager
    private val vehicle = LXVehicleHelper.getInstance()

    @Before
    fun setUp() {
        ShadowBuild.setDevice("poc")
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() = vehicle.unSubscribeVehicleWithKeyIdAll()

    private fun json(type: Int) = JsonParser.parseString(pad.getCacheDataJson(type, null)).asJsonObject

    @Test
    fun chargeInfoReachesThePadWithSocClamped() {
        val info = ChargePB.ChargeInfo.newBuilder().setSoc(120).setRemainTime(30).setRange(400).build()
        vehicle.onVehicleData(mapOf("LXVehicleInfoKeyChargeInfo" to info.toByteArray()))
        val sent = json(0x00010001)
        assertEquals(100, sent["soc"].asInt)
        assertEquals(400, sent["range"].asInt)
    }

    @Test
    fun navigationStatusEtaAndTmcReachThePadWithRemainingNotOverTotal() {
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
    fun firstDeliveryWithTheScreenStateStillSendsTheNavigationStatus() {
        vehicle.onVehicleData(mapOf("LXVehicleInfoKeyScreenState" to 1.0, "LXVehicleInfoKeyNavigationStatus" to 1.0))
        assertEquals(1, pad.getCacheDataInt(0x1001, -1))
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
}
