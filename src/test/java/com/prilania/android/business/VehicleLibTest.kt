package com.prilania.android.business

import com.prilania.android.business.capable.VehicleTerminalCapable
import com.prilania.android.business.helper.LxVehicleLibHelper
import com.prilania.android.business.service.StartAcceptVehicleCallback
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeError
import com.velveria.lib.vehicle.model.InvokeResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VehicleLibTest {
    private val results = mutableListOf<Pair<Boolean, InvokeResult?>>()
    private val resultCallback = object : CallbackFunParams2<Boolean, InvokeResult?>() {
        override fun callback(p0: Boolean, p1: InvokeResult?) {
            results += p0 to p1
        }
    }

    private fun control() = LXVehicleHelper.getInstance().executeVicBleOperation(
        "889.0", linkedMapOf<String, Any>("vic_control_key" to Triple(5, "6003", linkedMapOf<String, Any?>("cmdJson" to "{\"a\":1}"))),
        resultCallback
    )

    @After
    fun tearDown() {
        LxVehicleLibHelper.releaseVehicleSdk()
        LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()
    }

    @Test
    fun noLinkGivesFailureWithInvokeError() {
        LxVehicleLibHelper.initVehicleSdk("LX_TEST", VehicleTerminalCapable.getInstance())
        control()
        assertEquals(false, results.single().first)
        assertTrue(results.single().second?.result is InvokeError)
    }

    @Test
    fun serviceCallbackGetsTheFailureThroughItsRawSupertype() {
        LXVehicleHelper.getInstance().executeVicBleOperation("1818.0", mapOf<String, Any>(), StartAcceptVehicleCallback())
        val logged = ShadowLog.getLogsForTag("RNVehicleBleService").single().msg
        assertTrue(logged, logged.startsWith("startAcceptVehicle result:false:InvokeResult(code=-1, result=InvokeError("))
    }

    @Test
    fun subscriptionGetsStateByServiceIdUntilUnsubscribedAllAndUnknownKeysAreReported() {
        val helper = LXVehicleHelper.getInstance()
        val delivered = mutableListOf<List<String>>()
        val errors = mutableListOf<String?>()
        helper.subscribeVehicleStateWithKey(arrayOf("LXVehicleInfoKeyChargeInfo", "LXVehicleInfoKeyScreenState", "K9"),
            mutableMapOf<String, Any>(), object : CallbackFunParams1<InvokeError?>() {
                override fun callback(p0: InvokeError?) {
                    errors += p0?.msg
                }
            }, object : CallbackFunParams1<List<String>>() {
                override fun callback(p0: List<String>) {
                    delivered += p0
                }
            })
        assertEquals(listOf("no vehicle state for key K9"), errors)
        helper.onVehicleData(mapOf("4102" to byteArrayOf(1, 2), "1160" to 21.5f, "K9" to 1))
        assertEquals(listOf(listOf("LXVehicleInfoKeyChargeInfo")), delivered)
        assertEquals(listOf<Byte>(1, 2), helper.getChargeInfo().toList())
        assertEquals(21.5f, helper.getOutsideTemperature())

        helper.unSubscribeVehicleWithKeyIdAll()
        helper.onVehicleData(mapOf("LXVehicleInfoKeyScreenState" to 1.0))
        assertEquals(1, delivered.size)
        assertEquals("1.0", helper.getScreenState())
    }
}
