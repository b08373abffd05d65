package com.velveria.lib.sslink.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import com.prilania.android.util.android.AppContextHolder
import com.prilania.sslinkjni.stream.client.StreamClient
import com.prilania.sslinkjni.stream.client.StreamClientCallback
import com.prilania.sslinkjni.stream.client.StreamClientConfig
import com.prilania.sslinkjni.stream.client.StreamInfo
import com.prilania.sslinkjni.stream.common.ErrorCode
import logger.AppLogger

/**
 * Drives the car-screen stream for the stream view: one StreamClient, the view's surface and
 * listener. Client events reach the listener on the main thread; calls that block on the client
 * run on a worker thread.
 */
class LxVicStreamManager private constructor() {

    interface BooleanResultCallback {
        fun onResult(result: Boolean)
    }

    interface StreamCallback {
        fun onScreenStateChanged(isScreenOn: Boolean)
        fun onDockStatusChanged(isDockShow: Boolean)
        fun onStreamStopped()
        fun onStreamStarted()
        fun onFirstFrameReceived()
        fun onBackPressed()
        fun onWifiApOpened(apName: String, password: String)
        fun onRoofBarOpened()
    }

    private val main = Handler(Looper.getMainLooper())
    private var client: StreamClient? = null
    private var surface: Surface? = null
    private var listener: StreamCallback? = null
    @Volatile
    private var started = false
    /** Whether the car's control centre is shown, as the view last said. */
    var controlShowState = false
        private set

    private val clientCallback = object : StreamClientCallback {
        override fun onStreamStarted() {
            started = true
            surface?.let { s -> runCatching { client?.setDisplaySurface(s) } }
            main.post { listener?.onStreamStarted() }
        }

        override fun onStreamStopped() {
            started = false
            main.post { listener?.onStreamStopped() }
        }

        override fun onFirstFrameReceived() {
            main.post { listener?.onFirstFrameReceived() }
        }

        override fun onStreamInfoChanged(info: StreamInfo) {
            AppLogger.dTag(TAG, "stream info $info")
        }

        override fun onRoofBarOpened() {
            main.post { listener?.onRoofBarOpened() }
        }

        override fun onDockStatusChanged(enable: Boolean) {
            main.post { listener?.onDockStatusChanged(enable) }
        }

        override fun onScreenStateChanged(screenOn: Boolean) {
            main.post { listener?.onScreenStateChanged(screenOn) }
        }

        override fun onWifiApOpened(ssid: String, password: String) {
            main.post { listener?.onWifiApOpened(ssid, password) }
        }
    }

    @Synchronized
    private fun client(context: Context = AppContextHolder.getContext()): StreamClient =
        client ?: StreamClient(0, context, clientCallback).also { client = it }

    fun setSurface(surface: Surface?) {
        this.surface = surface
        if (started) {
            runCatching { client?.setDisplaySurface(surface) }
        }
    }

    fun setStreamListener(listener: StreamCallback?) {
        this.listener = listener
    }

    fun toggleControlCenter(callback: BooleanResultCallback) {
        Thread {
            val ok = client().toggleControlCenter() == ErrorCode.SUCCESS
            main.post { callback.onResult(ok) }
        }.start()
    }

    fun backHome() {
        client().backToHome()
    }

    fun onTouchEvent(event: MotionEvent, width: Int, height: Int) {
        client?.onTouchEvent(event, width, height)
    }

    /** Reports 1 when the client finds the Wi-Fi link to the car usable, else 0. */
    fun checkWifiConnectAvailable(result: (Int) -> Unit) {
        Thread {
            val ok = client().checkWifiConnectAvailable() == ErrorCode.SUCCESS
            main.post { result(if (ok) 1 else 0) }
        }.start()
    }

    fun startStream() {
        client().requestStream(StreamClientConfig(1920, 1080, 60, true, false))
    }

    fun isStart(): Boolean = started

    fun stopStream() {
        started = false
        client?.stopStream()
    }

    fun setControlShowState(show: Boolean) {
        controlShowState = show
    }

    fun onBackPressed() {
        listener?.onBackPressed()
    }

    companion object {
        private const val TAG = "LxVicStreamManager"
        private val INSTANCE by lazy { LxVicStreamManager() }

        @JvmStatic
        fun getInstance(): LxVicStreamManager = INSTANCE
    }
}
