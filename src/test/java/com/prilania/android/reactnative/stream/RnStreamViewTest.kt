package com.prilania.android.reactnative.stream

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import com.jalsania.base.receiver.WifiReceiver
import com.prilania.android.reactnative.R
import com.prilania.sslinkjni.mirror.sink.SinkManager
import com.velveria.lib.sslink.manager.LxVicStreamManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.prilania.sslinkjni.untilLinked
import sslinkstandin.SSLinkNative
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RnStreamViewTest {
    @Test
    fun viewStartsTheStreamTogglesTheControlCentreAndStopsWhenHidden() {
        SSLinkNative.reset()   // in the started app (MainApplication)
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val view = LxStreamVideoView(controller.get())
        controller.get().setContentView(FrameLayout(controller.get()).apply { addView(view) })
        controller.start().resume().visible()
        // A device holds the auto-rotate setting; the view reads it when its window turns visible.
        Settings.System.putInt(controller.get().contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        view.dispatchWindowVisibilityChanged(View.VISIBLE) // Robolectric's window stays GONE
        // Wi-Fi to the car and its screen on: the view checks the link and asks for the stream.
        view.setWifiState("1")
        view.setTvState("1")
        untilLinked { SSLinkNative.calls.any { it.startsWith("_nativeRequestStream") } }
        (SSLinkNative.sinkManager as SinkManager).onMirrorStart("token-1")
        untilLinked { LxVicStreamManager.getInstance().isStart() }

        // After the first frame, full screen; its menu icon toggles the car's control centre.
        val listener = LxVicStreamManager::class.java.getDeclaredField("listener").apply { isAccessible = true }
        (listener.get(LxVicStreamManager.getInstance()) as LxVicStreamManager.StreamCallback).onFirstFrameReceived()
        view.changeScreen()
        view.findViewById<View>(R.id.iv_stream_menu)!!.performClick()
        untilLinked { LxVicStreamManager.getInstance().controlShowState }
        assertTrue(SSLinkNative.calls.contains("_OpenControlCenter"))

        // Hidden for two minutes: the view stops the stream.
        view.dispatchWindowVisibilityChanged(View.GONE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        untilLinked { SSLinkNative.calls.contains("_nativeStopStream") }
    }

    private fun wifiReceivers() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.broadcastReceiver is WifiReceiver }

    @Test
    fun viewUnregistersItsWifiReceiverWhenRemovedAndRegistersWhenPutBack() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val parent = FrameLayout(controller.get())
        controller.get().setContentView(parent)
        val before = wifiReceivers()
        val view = LxStreamVideoView(controller.get())
        parent.addView(view)
        assertEquals(before + 1, wifiReceivers())

        parent.removeView(view)
        assertEquals(before, wifiReceivers())
        parent.addView(view)
        assertEquals(before + 1, wifiReceivers())
    }

    @Test
    fun viewOnAContextWithNoActivityIsBuilt() {
        LxStreamVideoView(ContextWrapper(RuntimeEnvironment.getApplication()))
    }
}
