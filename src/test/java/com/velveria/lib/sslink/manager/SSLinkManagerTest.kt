package com.velveria.lib.sslink.manager

import com.prilania.android.util.android.AppContextHolder
import com.prilania.sslinkjni.mirror.sink.SinkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.prilania.sslinkjni.untilLinked
import sslinkstandin.SSLinkNative
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SSLinkManagerTest {
    @Before
    fun setUp() {
        SSLinkNative.reset()
        AppContextHolder.init(RuntimeEnvironment.getApplication(), false)
    }

    @Test
    fun streamManagerStartsTogglesAndStopsTheStream() {
        val seen = mutableListOf<String>()
        val manager = LxVicStreamManager.getInstance()
        manager.setStreamListener(object : LxVicStreamManager.StreamCallback {
            override fun onScreenStateChanged(isScreenOn: Boolean) {}
            override fun onDockStatusChanged(isDockShow: Boolean) {}
            override fun onStreamStopped() { seen += "stopped" }
            override fun onStreamStarted() { seen += "started" }
            override fun onFirstFrameReceived() {}
            override fun onBackPressed() { seen += "back" }
            override fun onWifiApOpened(apName: String, password: String) {}
            override fun onRoofBarOpened() {}
        })
        manager.startStream()
        untilLinked { SSLinkNative.calls.any { it.startsWith("_nativeRequestStream") } }
        (SSLinkNative.sinkManager as SinkManager).onMirrorStart("token-1")
        untilLinked { seen.contains("started") }
        assertTrue(manager.isStart())

        var toggled: Boolean? = null
        manager.toggleControlCenter(object : LxVicStreamManager.BooleanResultCallback {
            override fun onResult(result: Boolean) { toggled = result }
        })
        untilLinked { toggled != null }
        assertEquals(true, toggled)
        assertTrue(SSLinkNative.calls.contains("_OpenControlCenter"))

        manager.onBackPressed()
        assertEquals("back", seen.last())
        manager.stopStream()
        assertFalse(manager.isStart())
        untilLinked { SSLinkNative.calls.contains("_nativeStopStream") }
    }

    @Test
    fun releaseVicBleDropsTheLinkAndCancelAllEmptiesTasks() {
        val link = LxVicSSLinkManager.getInstance().initVicBle(RuntimeEnvironment.getApplication())
        assertNotNull(link.getDeviceManager())
        LxVicSSLinkManager.getInstance().releaseVicBle()
        assertNull(link.getDeviceManager())

        val task = object : TimerTask() { override fun run() {} }
        TaskManager.tasks["job"] = task
        TaskManager.cancelAll()
        assertTrue(TaskManager.tasks.isEmpty())
        assertFalse(task.cancel())
    }
}
