package com.allenliu.versionchecklib

import android.content.Intent
import com.allenliu.versionchecklib.upgrade.AppDownLoadListener
import com.allenliu.versionchecklib.upgrade.IUpgradeListener
import com.allenliu.versionchecklib.upgrade.UpgradeHelper
import com.allenliu.versionchecklib.utils.IntentUtils
import com.jalsania.user.entity.responsebody.AppUpgradeRes
import com.prilania.android.util.android.AppContextHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiniAppUpgradeTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app, false)
        server.start()
        System.setProperty("vic.api.host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    @Test
    fun checkReportsNewVersionAndDownloadReportsProgressAndCompletion() {
        val events = LinkedBlockingQueue<String>()
        val helper = UpgradeHelper.getInstance()
        helper.setListener(object : IUpgradeListener {
            override fun noNewVersion(upgradeRes: AppUpgradeRes) { events += "noNewVersion" }
            override fun onSucceed(upgradeRes: AppUpgradeRes, hasNewVersion: Boolean) {
                events += "succeed ${upgradeRes.targetVersion} $hasNewVersion"
            }
            override fun onFailed(upgradeRes: AppUpgradeRes) { events += "failed" }
            override fun canceledUpgrade(code: Int?, upgradeRes: AppUpgradeRes) {}
        })
        val apkUrl = server.url("/app.apk").toString()
        server.enqueue(MockResponse().setBody(
            """{"code":0,"data":{"desc":"fixes","downloadUrl":"$apkUrl","targetVersion":"2.0.0"}}"""))
        helper.checkVersion()
        assertEquals("succeed 2.0.0 true", events.poll(5, TimeUnit.SECONDS))
        assertTrue(server.takeRequest().path!!.startsWith("/v1/app/upgrade?platform=android"))

        val progress = LinkedBlockingQueue<Int>()
        helper.setDownloadListener(object : AppDownLoadListener {
            override fun downloadCanceled() {}
            override fun downloadFailed() { events += "downloadFailed" }
            override fun downloadRestarted() {}
            override fun downloadResumed() {}
            override fun downloadPaused() {}
            override fun onProgressChanged(rate: Float, percent: Int) { progress += percent }
            override fun downloadComplete() { events += "downloadComplete" }
        })
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(64 * 1024))))
        helper.downloadApk()
        assertEquals("downloadComplete", events.poll(5, TimeUnit.SECONDS))
        assertFalse(helper.isDownloading())
        assertEquals(100, progress.last())

        server.enqueue(MockResponse().setBody("""{"code":0,"data":{}}"""))
        helper.checkVersion()
        assertEquals("noNewVersion", events.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun launchAppDetailStartsTheMarketIntent() {
        assertTrue(IntentUtils.launchAppDetail(app, "com.prilania.vic.app"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.prilania.vic.app", intent.dataString)
        assertFalse(IntentUtils.launchAppDetail(app, ""))
    }
}
