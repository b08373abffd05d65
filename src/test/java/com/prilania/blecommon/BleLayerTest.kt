package com.prilania.blecommon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.prilania.bleclient.client.IScanListener
import com.prilania.bleclient.conn.BleMasterScan
import com.prilania.bleclient.conn.BleMasterScanCallback
import com.prilania.bleclient.model.BleScanResult
import com.prilania.bleclient.security.ClientBleSecurity
import com.prilania.blecommon.advertiser.BleAdvertiser
import com.prilania.blecommon.connection.IBleConnection
import com.prilania.blecommon.connection.IConnection
import com.prilania.blecommon.connection.IDeviceBondListener
import com.prilania.blecommon.model.ConnModel
import com.prilania.blecommon.persistent.SharePreferenceMgr
import com.prilania.blecommon.security.AESUtil
import com.prilania.blecommon.security.Ed25519KeyPair
import com.prilania.blecommon.transport.BleTransData
import com.prilania.blecommon.transport.v2.NewBleTransData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BleLayerTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun unhex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun v1FrameRoundTripsThroughSplitChunks() {
        val frame = BleTransData.packetData("hello".toByteArray(), 5).array()
        assertEquals("ffefdfcf000000110100000005000000006865" + "6c6c6ffcfefdff", hex(frame))
        val got = mutableListOf<String>()
        val rx = BleTransData({ d, _, _ -> got += String(d.dataArray) }, BleTransData.Mode.MODE_DATA)
        // seven frames in 20-byte chunks: heads split at 14 and 2 bytes, the last tail at 2
        val stream = (1..7).fold(ByteArray(0)) { acc, _ -> acc + frame }
        stream.toList().chunked(20).forEach { rx.processReceivedData(it.toByteArray(), null) }
        assertEquals(List(7) { "hello" }, got)
        // a reset after half a tail starts the next frame clean
        got.clear()
        rx.processReceivedData(frame.copyOf(24), null)
        rx.reset()
        rx.processReceivedData(frame, null)
        assertEquals(listOf("hello"), got)
        // a stream joined mid-frame skips to the next head
        got.clear()
        rx.processReceivedData(frame.copyOfRange(2, frame.size) + frame, null)
        assertEquals(listOf("hello"), got)
    }

    @Test
    fun v2SplitsRebuildsAndAcksReportingLostFragment() {
        val frames = mutableListOf<ByteArray>()
        val tx = NewBleTransData(null, { _, _, d, _ -> frames += d; true }, 2)
        val payload = ByteArray(400) { it.toByte() }
        assertTrue(tx.processSendData(0, 185, payload))
        assertEquals("0002000d01030100000000000103", hex(frames[0]))
        assertEquals(listOf(14, 185, 185, 69), frames.map { it.size })

        val acks = mutableListOf<String>()
        val data = mutableListOf<ByteArray>()
        val rx = NewBleTransData(object : NewBleTransData.NewUnpackAction {
            override fun onPktDataRecv(mode: Int, d: ByteArray, conn: Any?) = data.add(d)
            override fun notifyAcktoRemote(mode: Int, ack: ByteArray, c: Any?) = acks.add(hex(ack))
            override fun onAckArrival(mode: Int, code: Int, result: Int, d: ByteArray?) = true
        }, null, 2)
        frames.forEach { rx.processReceivedData(it, null) }
        assertEquals(listOf("0003010d010301000000000000", "0003000d010301000000000000"), acks)
        assertArrayEquals(payload, data.single())

        acks.clear()
        listOf(0, 1, 3).forEach { rx.processReceivedData(frames[it], null) }
        assertEquals("0003050d0103010000000000020002", acks.last())
        assertEquals(1, data.size)
    }

    @Test
    fun advertIsMadeParsedAndReportedOncePerVin() {
        val adv = BleAdvertiser.generateAdvertiserData()
        assertEquals("11010361b2070101030101000300", hex(adv))
        val info = BleAdvertiser.parseAdvertiseData(adv)
        assertEquals("0361b207", info.mVinId)
        assertEquals(3, info.mAppId)
        assertEquals(9, BleAdvertiser.parseAdvertiseData(byteArrayOf(0x91.toByte()) + adv.copyOfRange(1, 14)).mLinkType)

        val found = mutableListOf<BleScanResult>()
        val scan = BleMasterScan(ctx)
        scan.registerScanListener(object : IScanListener {
            override fun onScanFailed(code: Int) {}
            override fun onBleState(isCanSendCmd: Boolean) {}
            override fun onScanBleDevice(bleScanResult: BleScanResult) { found += bleScanResult }
        })
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        val record = parse.invoke(null, byteArrayOf(17, 0xFF.toByte(), 0x18, 0x18) + adv) as ScanRecord
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF")
        val callback = BleMasterScanCallback(scan)
        repeat(2) { callback.onScanResult(1, ScanResult(device, record, -50, 0L)) }
        assertEquals("0361b207", found.single().vinId)
        assertEquals(3, found.single().appId)
    }

    @Test
    fun aesAndKeyStore() {
        val key = "YourSecretKey123".toByteArray()
        val enc = AESUtil.encrypt(key, "Hello".toByteArray())
        assertEquals("Hello", String(AESUtil.decrypt(key, enc)))
        assertNull(AESUtil.decrypt(key, ByteArray(15)))
        assertNull(AESUtil.encrypt(ByteArray(5), enc))

        val store = SharePreferenceMgr.getInstance(ctx)
        assertFalse(store.isValidIdentity("VIN-A"))
        store.saveIdentity("VIN-A", byteArrayOf(1), byteArrayOf(2), byteArrayOf(3), byteArrayOf(4))
        assertTrue(store.isValidIdentity("VIN-A"))
        assertArrayEquals(byteArrayOf(4), store.getSK("VIN-A"))
    }

    /** Runs the pairing up to the confirm against a scripted head unit, then feeds [result]. */
    private fun pair(vin: String, result: Byte): Triple<Int, List<String>, List<Int>> {
        val sent = mutableListOf<ByteArray>()
        val disconnects = mutableListOf<Int>()
        val events = mutableListOf<String>()
        val conn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IBleConnection::class.java)) { _, m, a ->
            when (m.name) {
                "bleSend" -> { sent += a[1] as ByteArray; 0 }
                "disConnect" -> { disconnects += a[0] as Int; null }
                else -> null
            }
        } as IBleConnection
        val security = ClientBleSecurity(ctx, Looper.getMainLooper(), conn)
        security.registerDeviceBondListener(object : IDeviceBondListener {
            override fun onBondRequest(pin: Int, remoteVin: String, valid: Boolean) { events += "request $pin $remoteVin" }
            override fun onBondResult(connection: IConnection, state: Int) { events += "result $state" }
        })
        assertEquals(0, security.startAuth(ConnModel(vin, "phone", byteArrayOf(7, 7))))
        // the head unit: its own key pair and the SK from the client's public key
        val keys = Ed25519KeyPair.getInstance(ctx)
        val clientPub = keys.publicKey
        val clientPri = keys.privateKey
        assertArrayEquals(clientPub, sent[0].copyOfRange(2, 34))
        keys.generateKeyPair()
        val carPub = keys.publicKey
        val sk = keys.generateSk(clientPub)
        keys.publicKey = clientPub
        keys.privateKey = clientPri

        security.onAuthMsgProcess(byteArrayOf(2, 0) + carPub)
        assertEquals(3, sent[1][0].toInt())
        security.onAuthMsgProcess(byteArrayOf(4) + AESUtil.encrypt(sk, byteArrayOf(4) + "1234HU-VIN".toByteArray()))
        assertEquals(0, security.sendPairConfirm("1234"))
        assertEquals("1234", String(AESUtil.decrypt(sk, sent[2].copyOfRange(1, sent[2].size))))
        return Triple(security.onAuthMsgProcess(byteArrayOf(6, result)), events, disconnects)
    }

    @Test
    fun pairingReachesBondResultAndFailedConfirmFails() {
        val (ok, events, disconnects) = pair("VIN-OK", 0)
        assertEquals(0, ok)
        assertEquals(listOf("request 1234 HU-VIN", "result 0"), events)
        assertTrue(disconnects.isEmpty())
        assertTrue(SharePreferenceMgr.getInstance(ctx).isValidIdentity("VIN-OK"))

        val (failed, events2, disconnects2) = pair("VIN-BAD", 1)
        assertEquals(-1, failed)
        assertEquals(listOf("request 1234 HU-VIN"), events2)
        assertEquals(listOf(6), disconnects2)
        assertFalse(SharePreferenceMgr.getInstance(ctx).isValidIdentity("VIN-BAD"))
    }
}
