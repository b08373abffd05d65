package com.prilania.android.business.service

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.JavaOnlyMap
import com.prilania.android.business.capable.VehicleTerminalCapable
import com.prilania.android.business.common.rn.module.LXVehicleRNModule
import com.prilania.android.business.common.rn.module.LXVehicleVicRNModule
import com.prilania.android.business.helper.LxVehicleLibHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.util.android.AppContextHolder
import com.prilania.android.util.android.LXActivityStackManage
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.sslink.model.BleScanResult
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.InvokeResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VehicleRnServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ble = RNVehicleBleService()

    @Before
    fun start() {
        AppContextHolder.init(app, false)
        ARouter.init(app)
        RnBridge.events.clear()
        ble.initVehicleRN(RnBridge.context(app))
        LXActivityStackManage.instance._setAppForeground(true)
    }

    @After
    fun stop() {
        LxVehicleLibHelper.releaseVehicleSdk()
        LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()
        LxVicSSLinkManager.instance.currentVid = null
    }

    private fun scan(vararg vins: String) =
        LinkedHashMap(vins.associateWith { vin -> BleScanResult().apply { vinId = vin; deviceType = 7 } })

    private fun event() = RnBridge.events.poll()

    @Test
    fun scanWithOnePairedVehicleConnectsItWithoutAList() {
        ble.connSuccess("V2")
        event()
        ScanBleCallback(ble, Ref.IntRef()).callback(true, InvokeResult(99, scan("V1", "V2")))
        assertEquals("LXVehicleConnPair {vinID=V2, isReconnect=false}", event())
        assertNull(event())
    }

    @Test
    fun scanListGoesToJsPairedFirstAndOnlyInFront() {
        ble.connSuccess("V3")
        event()
        val callback = ScanBleCallback(ble, Ref.IntRef().apply { element = 1 })
        LXActivityStackManage.instance._setAppForeground(false)
        callback.callback(true, InvokeResult(1, scan("V1", "V3")))
        assertNull(event())
        LXActivityStackManage.instance._setAppForeground(true)
        callback.callback(true, InvokeResult(1, scan("V1", "V3")))
        val list = event()!!
        assertTrue(list, list.startsWith("LXVehicleScanVehicleList"))
        assertTrue(list, list.indexOf("vinID=V3") in 0 until list.indexOf("vinID=V1"))
        assertTrue(list, list.contains("isBinging=1") && list.contains("name=Vehicle 7"))
    }

    @Test
    fun reconnectAfterTheLinkDroppedPicksTheLastVehicle() {
        LxVicSSLinkManager.instance.currentVid = "V1"
        ReconnectCallback(ble).callback(true, InvokeResult(1, scan("V0", "V1")))
        assertEquals("LXVehicleConnPair {vinID=V1, isReconnect=true}", event())
    }

    @Test
    fun subscribingAKeyNoVehicleStateServesSendsNothing() {
        val module = LXVehicleRNModule(RnBridge.context(app))
        val answer = RnBridge.Answer()
        module.vehicleSubscribe(JavaOnlyMap.of("keys", JavaOnlyMap.of("K1", "charge"), "eventKey", "E", "eventTag", "T"), answer.promise)
        assertTrue(answer.next()!!.startsWith("resolve subscribeKeyId"))
        LXVehicleHelper.getInstance().onVehicleData(mapOf("K1" to 1))
        assertNull(event())
        // A key with no name given goes to JS as the list of changed keys.
        VehicleSubscribeListCallback(module.service as RNVehicleDataService, "E", "T").callback(mutableListOf("K9"))
        assertTrue(event()!!.contains("data=[\"K9\"]"))
    }

    @Test
    fun getDataSendsOnceThenUnsubscribes() {
        val module = LXVehicleRNModule(RnBridge.context(app))
        module.vehicleGetData(JavaOnlyMap.of("keys", JavaOnlyMap.of("6001", "time"), "eventKey", "G", "eventTag", "t"))
        LXVehicleHelper.getInstance().onVehicleData(mapOf("6001" to "1700000000000"))
        assertTrue(event()!!.let { it.startsWith("G ") && it.contains("data=time") })
        LXVehicleHelper.getInstance().onVehicleData(mapOf("6001" to "1700000060000"))
        assertNull(event())
    }

    @Test
    fun controlJobWithoutLinkIsRejectedAndItsTimerCancelled() {
        LxVehicleLibHelper.initVehicleSdk("LX_TEST", VehicleTerminalCapable.getInstance())
        val answer = RnBridge.Answer()
        LXVehicleVicRNModule(RnBridge.context(app)).sendVehicleJob(JavaOnlyMap.of("serviceID", "6003", "controlKey", "door"), answer.promise)
        assertEquals("reject door", answer.next())
        assertFalse(TaskManager.tasks.containsKey("6003"))
    }
}
