package com.prilania.sslinkjni

import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import com.prilania.sslinkjni.mirror.common.TouchEvent
import com.prilania.sslinkjni.mirror.data.MirrorData
import com.prilania.sslinkjni.mirror.sink.SinkManager
import com.prilania.sslinkjni.stream.client.StreamClient
import com.prilania.sslinkjni.stream.client.StreamClientCallback
import com.prilania.sslinkjni.stream.client.StreamClientConfig
import com.prilania.sslinkjni.stream.client.StreamInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import sslinkstandin.SSLinkNative
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SSLinkStreamTest {
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val callback = object : StreamClientCallback {
        override fun onStreamStarted() { events += "started" }
        override fun onStreamStopped() { events += "stopped" }
        override fun onFirstFrameReceived() { events += "firstFrame" }
        override fun onStreamInfoChanged(info: StreamInfo) { events += "info ${info.width}x${info.height}" }
        override fun onRoofBarOpened() {}
        override fun onDockStatusChanged(enable: Boolean) {}
        override fun onScreenStateChanged(screenOn: Boolean) {}
        override fun onWifiApOpened(ssid: String, password: String) {}
    }

    @Before
    fun setUp() {
        SSLinkNative.reset()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC,
            ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16) { input, output -> output.put(input) })
    }

    private fun idle(looper: Looper) = shadowOf(looper).idle()

    private fun waitFor(what: String, looper: Looper) {
        val end = System.currentTimeMillis() + 10000
        while (events.none { it.startsWith(what) } && System.currentTimeMillis() < end) {
            idle(looper)
            Thread.sleep(20)
        }
        assertTrue("$what in $events", events.any { it.startsWith(what) })
    }

    @Test
    fun streamRequestReachesSinkAndFirstFrameIsReported() {
        val client = StreamClient(0, RuntimeEnvironment.getApplication(), callback)
        val looper = (client.field("mHandler") as Handler).looper
        client.requestStream(StreamClientConfig(1280, 720, 60, true, false))
        idle(looper)
        assertTrue(SSLinkNative.calls.contains("_nativeRequestStream {\"width\":1280,\"height\":720,\"fps\":60}"))

        // the host answers the request: the mirror starts and frames arrive
        val sink = SSLinkNative.sinkManager as SinkManager
        sink.onMirrorStart("token-1")
        assertEquals("started", events.single())
        // a frame before any surface waits in the decoder queue (its rate report used to throw)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        sink.onVideoData("token-1", MirrorData(1, 0, 0, 4, byteArrayOf(0, 0, 0, 0)).toBytes())
        client.setDisplaySurface(Surface(SurfaceTexture(0)))
        idle(looper)
        sink.onVideoData("token-1", MirrorData(1, 0, 0, 4, byteArrayOf(0, 0, 0, 1)).toBytes())
        waitFor("firstFrame", looper)
        // the rate report comes with the first frame after a second has passed
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        sink.onVideoData("token-1", MirrorData(1, 1, 1, 4, byteArrayOf(0, 0, 0, 2)).toBytes())
        waitFor("info", looper)
        assertTrue(events.toString(), events.contains("info 1920x1080"))

        // a touch on a 100x50 view goes out as JSON and lands at the same spot on a 1920x1080 display
        client.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 25f, 0), 100, 50)
        idle(looper)
        val sent = SSLinkNative.calls.last { it.startsWith("_sendTouchEvent token-1 ") }
        val json = sent.removePrefix("_sendTouchEvent token-1 ")
        assertEquals(MotionEvent.ACTION_DOWN, JSONObject(json).getInt("action"))
        val back = TouchEvent.fromJsonString(json, 1920, 1080)!!.toMotionEvent()
        assertEquals(960f, back.x, 0.01f)
        assertEquals(540f, back.y, 0.01f)

        client.stopStream()
        idle(looper)
        assertTrue(SSLinkNative.calls.contains("_nativeStopStream"))
        assertTrue(SSLinkNative.calls.any { it.startsWith("_destroySinkManager") })
    }
}
