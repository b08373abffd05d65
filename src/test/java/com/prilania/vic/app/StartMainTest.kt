package com.prilania.vic.app

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.logging.LogFileUtils
import com.prilania.android.business.capable.VehicleTerminalCapable
import com.velveria.lib.vehicle.demand.BleVicCapable
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.prilania.android.business.vehicle.ui.HomeFragment
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.prilania.vic.app.delegate.HqHomeDelegate
import j6.DeviceIdStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import xcrash.XCrash
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartMainTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    private fun back(activity: MainActivity) =
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun deviceIdIsStoredAndKeptOnASecondStart() {
        val id = DeviceIdStore.getDeviceId()
        assertFalse(id.isNullOrEmpty())
        app.onCreate()
        assertEquals(id, DeviceIdStore.getDeviceId())
    }

    @Test
    fun crashLogFolderExistsUnderAppFiles() {
        // xCrash initialises once per JVM, and Robolectric runs every test in one: start it afresh.
        ReflectionHelpers.setStaticField(XCrash::class.java, "initialized", false)
        app.onCreate()
        val dir = File(LogFileUtils.getLogFileDir(app, "crash"))
        // xCrash makes the folder on its file-maintenance timer, 1 s after start.
        for (i in 0 until 50) if (!dir.isDirectory) Thread.sleep(100)
        assertTrue(dir.isDirectory)
    }

    @Test
    fun mainActivityShowsHomeFragment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_container) is HomeFragment)
        // On a phone the HQ pad's delegate (which starts HqDeviceManager) is not used.
        assertFalse(ReflectionHelpers.getField<Any>(activity, "homeDelegate") is HqHomeDelegate)
    }

    @Test
    fun backAtDepthOneToastsThenMovesTaskToBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(back(activity))
        assertEquals(app.getString(R.string.second_key_to_desk), ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        back(activity)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun backOnHqPadDoesNothing() {
        ShadowBuild.setDevice("poc")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(ReflectionHelpers.getField<Any>(activity, "homeDelegate") is HqHomeDelegate)
        assertTrue(back(activity))
        back(activity)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun screenOffTimerDisconnectsUnlessRestartCancelsIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = LxVicSSLinkManager.getInstance()
        link.currentVid = "VIN1"
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertEquals("VIN1", link.currentVid)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertNull(link.currentVid)
    }

    @Test
    fun destroyReleasesLinkAndVehicleSdk() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(LXVehicleHelper.getInstance().capable(BleVicCapable::class.java) is VehicleTerminalCapable)
        LxVicSSLinkManager.getInstance().currentVid = "VIN1"
        controller.pause().stop().destroy()
        assertNull(LxVicSSLinkManager.getInstance().currentVid)
        assertFalse(LXVehicleHelper.getInstance().capable(BleVicCapable::class.java) is VehicleTerminalCapable)
    }
}
