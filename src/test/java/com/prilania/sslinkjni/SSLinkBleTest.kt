package com.prilania.sslinkjni

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.prilania.sslinkbridge.BleManager
import com.prilania.sslinkjni.advertise.AdvertiseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sslinkstandin.SSLinkNative
import java.time.Duration
import java.util.UUID

/** Waits (up to 10 s) for the link stand-in's threads and the main looper until [cond] holds. */
internal fun untilLinked(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    assertTrue(SSLinkNative.calls.toString(), cond())
}

internal fun Any.call(name: String, vararg args: Any?): Any? =
    javaClass.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        .apply { isAccessible = true }.invoke(this, *args)

internal fun Any.field(name: String): Any? =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SSLinkBleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SSLinkNative.reset()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
    }

    @Test
    fun initCreatesManagersAndHandsBleManagerToNative() {
        val jni = SSLinkJni()
        jni.init(app)
        assertNotNull(jni.deviceManager)
        assertNotNull(jni.advertiseManager)
        assertNotNull(jni.discoveryManager)
        assertNotNull(jni.sessionManager)
        assertNotNull(jni.authManager)
        assertNotNull(jni.featureManager)
        assertNotNull(jni.netWorkManager)
        assertEquals("stub", jni.versionName)
        assertTrue(SSLinkNative.bleManager is BleManager)
        // platform 0 (the log level no longer lands there): the system adapter is used
        assertTrue(jni.isBleEnabled(app))
        jni.advertiseManager.startAdv(AdvertiseInfo("dev-1")) {}
        jni.advertiseManager.stopAdv()
        assertEquals(listOf("advStart dev-1", "advStop"), SSLinkNative.calls.filter { it.startsWith("adv") })
    }

    @Test
    fun scanWithoutAdapterFailsInsteadOfThrowing() {
        assertEquals(false, BleManager(app).call("discoveryCtrl", 0))
    }

    @Test
    fun bleManagerAdvertisesScansConnectsAndForwardsData() {
        val jni = SSLinkJni()
        jni.init(app)
        val ble = SSLinkNative.bleManager as BleManager
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        assertEquals(true, ble.call("advertiseCtrl", 0, byteArrayOf(0x11, 1, 3, 0x61, 0xb2.toByte(), 7)))
        assertEquals(1, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
        val server = ble.field("mGattServer") as BluetoothGattServer
        assertNotNull(server.getService(UUID.fromString("0000fff8-0000-1000-8000-00805f9b0000")))

        assertEquals(true, ble.call("discoveryCtrl", 0))
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)

        val addr = "AA:BB:CC:DD:EE:01"
        assertEquals(true, ble.call("connect", addr))
        val gatt = ble.field("mGatt") as BluetoothGatt
        val service = BluetoothGattService(UUID.fromString("0000fff8-0000-1000-8000-00805f9b0000"), 0)
        for (n in listOf("0001", "0002")) {
            val c = BluetoothGattCharacteristic(UUID.fromString("0000fff8-0000-1000-8000-00805f9b$n"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
            c.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0))
            service.addCharacteristic(c)
            shadowOf(gatt).allowCharacteristicNotification(c)
        }
        shadowOf(gatt).addDiscoverableService(service)
        val cb = ble.field("gattCallback") as BluetoothGattCallback
        cb.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        cb.onMtuChanged(gatt, 185, BluetoothGatt.GATT_SUCCESS)
        if (SSLinkNative.calls.none { it.startsWith("onDeviceStatusChanged") }) {
            cb.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS)
        }
        assertTrue(SSLinkNative.calls.toString(), SSLinkNative.calls.contains("onDeviceStatusChanged $addr 1 185"))

        val central = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")
        val write = server.getService(UUID.fromString("0000fff8-0000-1000-8000-00805f9b0000"))
            .getCharacteristic(UUID.fromString("0000fff8-0000-1000-8000-00805f9b0002"))
        shadowOf(server).notifyOnCharacteristicWriteRequest(central, 1, write, false, true, 0, "hello".toByteArray())
        assertTrue(SSLinkNative.calls.contains("onDataChanged AA:BB:CC:DD:EE:02 hello"))
    }
}
