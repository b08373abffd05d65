package com.prilania.android.business.service

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import car_control.CarControl.AggregateState
import car_control.CarControl.CarControlMessage
import car_control.CarControl.ServiceRequest
import car_control.CarControl.ServiceState
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaOnlyMap
import com.google.protobuf.ByteString
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXVehicleRNModule
import com.prilania.android.business.common.rn.module.LXVehicleVicRNModule
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.vic.app.MainActivity
import com.prilania.vic.app.MainApplication
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.vic.ble.BleVicConfigDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import sslinkstandin.VicLink
import java.time.Duration
import java.util.UUID

private fun uuid(n: String) = UUID.fromString("0000fff8-0000-1000-8000-00805f9b$n")

/**
 * A vehicle as Robolectric's Bluetooth shows it: an advert (manufacturer 6168) with its vin id, and,
 * when [present], a GATT peer that speaks the link stand-in's frames (VicLink): it asks for [pin],
 * gives [vin], answers each request with [answer] (by default from [answers], by service id) and
 * pushes values. It answers on the main looper.
 */
class Car(private val adapter: BluetoothAdapter, addr: String, vinId: Int, val vin: String, private val present: Boolean = true) {
    private val device = adapter.getRemoteDevice(addr)
    private val read = characteristic("0001", BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    private val write = object : BluetoothGattCharacteristic(uuid("0002"),
        PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE or PROPERTY_NOTIFY, PERMISSION_WRITE) {
        override fun setValue(value: ByteArray?): Boolean {
            value?.let { later { heard(it) } }
            return super.setValue(value)
        }
    }.also { it.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0)) }
    private val service = BluetoothGattService(uuid("0000"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        .apply { addCharacteristic(read); addCharacteristic(write) }
    private var gatt: BluetoothGatt? = null
    val pin = "%06d".format(vinId % 1000000)
    val answers = mutableMapOf<Int, String>()
    var answer: (ServiceRequest) -> Any? = { answers[it.serviceId] }
    val heardVins = mutableListOf<String>()
    val connected get() = gatt?.let { shadowOf(it).isConnected } == true

    private fun characteristic(n: String, props: Int) = BluetoothGattCharacteristic(uuid(n), props, 0)
        .apply { addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0)) }

    private fun later(run: () -> Unit) = Handler(Looper.getMainLooper()).post(run)

    init {
        val data = byteArrayOf(0x11, 1) + ByteArray(4) { (vinId shr (24 - 8 * it)).toByte() } + byteArrayOf(7, 2, 3, 1, 1, 0, 3, 0x21)
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, byteArrayOf((data.size + 3).toByte(), 0xFF.toByte(), 0x18, 0x18) + data))
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -50, 0))
        shadowOf(device).setGattConnectionInterceptor { g ->
            gatt = g
            if (!present) {
                // Gone: the stack gives up on the connection (status 133).
                later { shadowOf(g).gattCallback.onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED) }
                return@setGattConnectionInterceptor
            }
            shadowOf(g).addDiscoverableService(service)
            shadowOf(g).allowCharacteristicNotification(read)
            shadowOf(g).allowCharacteristicNotification(write)
            later { shadowOf(g).notifyConnection(addr) }
        }
    }

    private fun notify(frame: ByteArray) {
        val g = gatt ?: return
        read.value = frame
        shadowOf(g).gattCallback.onCharacteristicChanged(g, read)
    }

    private fun heard(frame: ByteArray) {
        when (frame[0]) {
            VicLink.HELLO -> notify(byteArrayOf(VicLink.PIN) + pin.toByteArray())
            VicLink.CONFIRM -> if (frame[1].toInt() == 1) notify(byteArrayOf(VicLink.READY) + vin.toByteArray())
            VicLink.DATA -> {
                val msg = CarControlMessage.parseFrom(frame.copyOfRange(2, frame.size))
                heardVins += msg.vin
                if (msg.msgType == 1) reply(frame[1].toInt(), 2, msg.request.requestsList.associate { it.serviceId to answer(it) })
            }
        }
    }

    private fun reply(pipe: Int, type: Int, values: Map<Int, Any?>) {
        val state = AggregateState.newBuilder()
        values.forEach { (id, v) ->
            val s = ServiceState.newBuilder().setServiceId(id)
            when (v) {
                is String -> s.valueString = v
                is ByteArray -> s.valueBytes = ByteString.copyFrom(v)
                else -> return@forEach
            }
            state.addStates(s)
        }
        val msg = CarControlMessage.newBuilder().setVin(vin).setMsgType(type).setState(state).build()
        notify(byteArrayOf(VicLink.DATA, pipe.toByte()) + msg.toByteArray())
    }

    /** The vehicle pushes a subscribed value (msg_type 4). */
    fun push(pipe: Int, serviceId: Int, value: Any) = later { reply(pipe, 4, mapOf(serviceId to value)) }
}

/** The vehicle link as JS uses it, in the started app, with cars played through Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class VehicleLinkTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private lateinit var vic: LXVehicleVicRNModule
    private lateinit var data: LXVehicleRNModule

    @Before
    fun start() {
        // The user has Bluetooth on and allowed the app to use it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val pkg = host.packages.filterIsInstance<AppModulesPackage>().first()
        val context = RnBridge.context(app)
        vic = pkg.getModule("LXVehicleVicRNModule", context) as LXVehicleVicRNModule
        data = pkg.getModule("LXVehicleRNModule", context) as LXVehicleRNModule
        RnBridge.events.clear()
    }

    @After
    fun stop() {
        LxVicSSLinkManager.getInstance().releaseVicBle()
        LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()
        TaskManager.cancelAll()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The JS events since the last call. */
    private fun events(): List<String> = generateSequence { RnBridge.events.poll() }.toList()

    private fun connState(event: String, vararg parts: String) =
        assertTrue(event, event.startsWith("LXVehicleBleConnState ") && parts.all { it in event })

    private fun scan(): String {
        vic.startScanVehicle(JavaOnlyMap.of("connectType", 0))
        idle(LxVicSSLinkManager.SCAN_MS)
        return events().last()
    }

    @Test
    fun scanConnectControlSubscribeAndDisconnect() {
        val car = Car(adapter, "AA:BB:CC:00:00:01", 0x0361b207, "LVICTEST0A0361207")
        Car(adapter, "AA:BB:CC:00:00:02", 0x0361b208, "LVICTEST0A0361208")
        val list = scan()
        assertTrue(list, list.startsWith("LXVehicleScanVehicleList") && "vinID=0361b207" in list && "vinID=0361b208" in list)

        vic.startConnectVehicle(JavaOnlyMap.of("vinID", "0361b207"), false)
        idle()
        connState(events().single(), "vinID=0361b207", "state=4.0", "result=${car.pin}")
        assertNull(LxVicSSLinkManager.getInstance().currentVid)
        vic.startAcceptVehicle(JavaOnlyMap.of("vinID", "0361b207"))
        idle()
        connState(events().single(), "vinID=0361b207", "state=1.0")
        assertEquals("0361b207", LxVicSSLinkManager.getInstance().currentVid)

        car.answers[6004] = "opened"
        val job = RnBridge.Answer()
        vic.sendVehicleJob(JavaOnlyMap.of("serviceID", "6004", "controlKey", "window", "pipe", 5, "cmdJson", "{\"open\":1}"), job.promise)
        idle()
        assertEquals("resolve opened", job.next())
        assertEquals(listOf(car.vin), car.heardVins)
        assertFalse(TaskManager.tasks.containsKey("6004"))

        data.vehicleSubscribe(JavaOnlyMap.of("keys", JavaOnlyMap.of("LXVehicleInfoKeyChargeInfo", "charge"), "eventKey", "E", "eventTag", "T"),
            RnBridge.Answer().promise)
        car.push(4, 4102, byteArrayOf(7, 8, 9))
        idle()
        val event = events().last()
        assertTrue(event, event.startsWith("E ") && "tag=T" in event && "data=charge" in event)
        assertEquals(listOf<Byte>(7, 8, 9), LXVehicleHelper.getInstance().chargeInfo.toList())

        vic.disconnectVehicle(JavaOnlyMap())
        idle()
        connState(events().single(), "vinID=0361b207", "state=2.0")
        assertFalse(car.connected)
        assertNull(LxVicSSLinkManager.getInstance().currentVid)
        assertEquals("", BleVicConfigDataManager.getInstance().currentVin)
    }

    @Test
    fun connectingACarThatIsGoneEndsDisconnected() {
        val car = Car(adapter, "AA:BB:CC:00:00:03", 0x0361b209, "LVICTEST0A0361209", present = false)
        scan()
        vic.startConnectVehicle(JavaOnlyMap.of("vinID", "0361b209"), false)
        idle()
        connState(events().single(), "state=2.0")
        assertFalse(car.connected)
        assertNull(LxVicSSLinkManager.getInstance().currentVid)
    }
}
