package com.prilania.android.business.common.log

import android.os.Environment
import android.os.Looper
import com.baidubce.ShadowPathStyleBceClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalsania.apigetway.response.BaseResponse
import com.prilania.android.business.common.log.bean.FileRes
import com.prilania.android.util.android.AppContextHolder
import j6.DeviceIdStore
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowEnvironment
import rx.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.baidubce"], shadows = [ShadowPathStyleBceClient::class])
class LogUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val logDir get() = File(app.getExternalFilesDir(null), "log")

    /** The backend's certificate request, made against the local server. */
    private val api = object : LogUpApi {
        override fun fileWritePrivate(prefix: String, durationSeconds: Int, fileLevel: Int, storageType: Int) =
            Observable.fromCallable {
                OkHttpClient().newCall(Request.Builder().url(server.url("/sts?prefix=$prefix")).build()).execute().use {
                    Gson().fromJson<BaseResponse<FileRes>>(it.body!!.string(), object : TypeToken<BaseResponse<FileRes>>() {}.type)
                }
            }
    }

    private fun certificate() = """{"code":0,"data":{"accessKeyId":"ak","accessKeySecret":"sk","expiration":"","policy":"",
        "host":"","bucketName":"logs","signature":"","fileLevel":2,"securityToken":"st","callbackBody":{"callbackBody":"",
        "callbackBodyType":"","callbackUrl":""},"region":"","endpoint":"${server.url("/").toString().trimEnd('/')}",
        "folderPrefix":"","storageType":"1"}}"""

    @Before
    fun setUp() {
        server.start()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AppContextHolder.init(app, false)
        DeviceIdStore.setDeviceId("dev-9")
        File(logDir, "app").mkdirs(); File(logDir, "app/a.txt").writeText("app log")
        File(logDir, "crash").mkdirs(); File(logDir, "crash/c.txt").writeText("crash log")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun awaitRequest(): RecordedRequest {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no request")
    }

    private fun zipEntries(put: RecordedRequest): Set<String> {
        val zip = ZipInputStream(put.body.inputStream())
        return generateSequence { zip.nextEntry?.name }.toSet()
    }

    @Test
    fun allLogsAreZippedUploadedAndDeleted() {
        server.enqueue(MockResponse().setBody(certificate()))
        server.enqueue(MockResponse().setHeader("ETag", "e1"))

        val key = LogUploader().init(app, api, fileName = "up1", upFile = *arrayOf("all"))

        assertTrue(key, key.matches(Regex("\\w+_app_log/dev-9/up1\\.zip")))
        assertTrue(awaitRequest().path!!.startsWith("/sts"))
        val put = awaitRequest()
        assertEquals("PUT", put.method)
        assertTrue(put.path!!.endsWith("/$key"))
        assertEquals(setOf("app/a.txt", "crash/c.txt"), zipEntries(put))
        // The logs go first, the zip last, so waiting on the zip covers both.
        val zip = File(app.getExternalFilesDir(null), "up1.zip")
        val end = System.currentTimeMillis() + 5000
        while (zip.exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(File(logDir, "app/a.txt").exists())
        assertFalse(zip.exists())
    }

    @Test
    fun filterSendsOnlyTheNamedLog() {
        server.enqueue(MockResponse().setBody(certificate()))
        server.enqueue(MockResponse())

        LogUploader().init(app, api, fileName = "up2", upFile = *arrayOf("crash"))

        awaitRequest()
        assertEquals(setOf("crash/c.txt"), zipEntries(awaitRequest()))
    }

    @Test
    fun uploadTheServerRejectsKeepsTheLogs() {
        server.enqueue(MockResponse().setBody(certificate()))
        server.enqueue(MockResponse().setResponseCode(403))

        LogUploader().init(app, api, fileName = "up3", upFile = *arrayOf("all"))

        awaitRequest()
        assertEquals("PUT", awaitRequest().method)
        Thread.sleep(300)
        assertTrue(File(logDir, "app/a.txt").exists())
    }

    @Test
    fun nothingToSendReturnsItsMessageAndUploadsNothing() {
        assertEquals("unset upload file", LogUploader().init(app, api))
        assertEquals("没有要上报的日志文件", LogUploader().init(app, api, upFile = *arrayOf("none")))
        logDir.deleteRecursively()
        assertEquals("日志文件不存在", LogUploader().init(app, api, upFile = *arrayOf("all")))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun failedCertificateUploadsNothing() {
        server.enqueue(MockResponse().setBody("""{"code":500,"msg":"denied"}"""))

        LogUploader().init(app, api, upFile = *arrayOf("all"))

        awaitRequest()
        Thread.sleep(300)
        assertEquals(1, server.requestCount)
        assertTrue(File(logDir, "app/a.txt").exists())
    }
}
