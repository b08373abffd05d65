package com.prilania.fed.sdk.track

import android.app.Activity
import android.widget.Button
import com.baidubce.ShadowPathStyleBceClient
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.util.android.AppContextHolder
import com.prilania.fed.sdk.track.auto.FedDataAutoTrackHelper
import com.prilania.fed.sdk.track.data.save.db.DbParams
import com.prilania.fed.sdk.track.manager.FedTrackApiManager
import com.prilania.fed.sdk.track.realtime.RealTimeUpload
import j6.DeviceIdStore
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.baidubce"], shadows = [ShadowPathStyleBceClient::class])
class FedTrackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val userLogs get() = File(app.cacheDir, "fed_log/user")

    @Before
    fun setUp() {
        // the SDK's singletons outlive a test in this sandbox
        for ((c, f) in listOf(LiTrack::class.java to "sInstance", FedTrackDBDataHelper::class.java to "sInstance",
                DbParams::class.java to "sInstance", ApiUtils::class.java to "preferencesHelper", FedTrackApiManager::class.java to "sInstance", RealTimeUpload::class.java to "realTimeUpload")) {
            c.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        server.start()
        System.setProperty("vic.api.host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        ApiUtils::class.java.getDeclaredField("preferencesHelper").apply { isAccessible = true }.set(null, null)
        server.shutdown()
        System.clearProperty("vic.api.host")
    }

    private fun start(deviceId: String?) {
        AppContextHolder.init(app, false)
        DeviceIdStore.setDeviceId(deviceId)
        LiTrack.init(app, LiTrack.ConfigOptions("vic"))
    }

    @Test
    fun clickAndPageInOutWaitAsEventRowsUntilADeviceIdIsKnown() {
        start(null)
        FedDataAutoTrackHelper.fedTrackViewOnClick(Button(app).apply { text = "OK" })
        Robolectric.buildActivity(Activity::class.java).setup().pause()

        val events = mutableListOf<String>()
        FedTrackDBDataHelper.getInstance().query(DbParams.getInstance().eventUri, null, null, null, null)!!.use {
            while (it.moveToNext()) events += JSONObject(it.getString(it.getColumnIndexOrThrow("data"))).getString("event_id")
        }
        assertTrue(events.toString(), events.containsAll(listOf("li_autotrack_click", "li_autotrack_page_in", "li_autotrack_page_out")))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun waitingEventsGoToTheLogFileOnceADeviceIdIsKnown() {
        start(null)
        FedDataAutoTrackHelper.fedTrackViewOnClick(Button(app).apply { text = "OK" })
        LiTrack::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ApiUtils::class.java.getDeclaredField("preferencesHelper").apply { isAccessible = true }.set(null, null)
        start("dev-2")

        val sent = CountDownLatch(1)
        TrackTaskManager.getInstance().addTrackEventTask { sent.countDown() }
        assertTrue(sent.await(5, TimeUnit.SECONDS))
        val line = JSONObject(userLogs.listFiles()!!.first { it.readText().contains("dev-2") }.readLines().first())
        assertEquals("li_autotrack_click" to "dev-2", line.getString("event_id") to line.getString("device_id"))
        FedTrackDBDataHelper.getInstance().query(DbParams.getInstance().eventUri, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }
}
