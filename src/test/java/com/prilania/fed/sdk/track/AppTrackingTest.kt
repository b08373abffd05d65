package com.prilania.fed.sdk.track

import android.os.Environment
import android.os.Looper
import android.util.Base64
import com.baidubce.ShadowPathStyleBceClient
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.jalsania.apigetway.ApiConstants
import com.jalsania.apigetway.ApiGateway
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.business.common.rn.module.LXVehicleRNModule
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.fed.sdk.track.network.utils.FedApiUtils
import com.prilania.vic.app.MainActivity
import com.prilania.vic.app.MainApplication
import com.prilania.vic.app.restartApp
import j6.DeviceIdStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Tracking in the started app (MainApplication from the manifest), its hosts at a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.baidubce"], shadows = [ShadowPathStyleBceClient::class])
class AppTrackingTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val server = MockWebServer()
    private val requests = LinkedBlockingQueue<RecordedRequest>()
    /** The server's answers by path prefix; anything else gets 404. */
    private val answers = mutableMapOf<String, MockResponse>()
    private val userLogs get() = File(app.cacheDir, "fed_log/user")

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                return answers.entries.firstOrNull { request.path!!.startsWith(it.key) }?.value ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty("vic.api.host", server.url("/").toString())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A start with the hosts at the server.
        restartApp(app)
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next request whose path starts with [path] (others are skipped). */
    private fun awaitRequest(path: String): RecordedRequest {
        var found: RecordedRequest? = null
        idleUntil { generateSequence { requests.poll() }.firstOrNull { it.path!!.startsWith(path) }?.also { found = it } != null }
        return found ?: throw AssertionError("no request to $path")
    }

    /** A module of the app's React Native package, as the first React Native page gets it. */
    private fun module(name: String): Any {
        RnInitHelper.init()
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        return host.packages.filterIsInstance<AppModulesPackage>().first().getModule(name, RnBridge.context(app))!!
    }

    private fun certificate(code: Int) = """{"code":$code,"data":{"accessKeyId":"ak","accessKeySecret":"sk","securityToken":"st",
        "endpoint":"${server.url("/").toString().trimEnd('/')}","bucketName":"logs"}}"""

    @Test
    fun rnEventAndPageGoSignedWithTheActivatedKeyAndStayStoredWhenThePushFails() {
        answers[ApiConstants.KEY_SUITE_ACTIVATION] = MockResponse().setBody("""{"code":0,"data":{"keySuite":{"keyId":"k1","keySecret":{"aesKey":"a1","hmacKey":"h1"}}}}""")
        answers["/fed/track/v1/log/sync"] = MockResponse().setResponseCode(500)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { !ApiGateway.isNeedActivationSecurity(app) } // a first start: MainActivity asks for the key suite
        val rn = module(LXAPPRNModule.NAME) as LXAPPRNModule
        val answer = RnBridge.Answer()

        rn.statistics(JavaOnlyMap.of("eventName", "tap", "eventInfo", JavaOnlyMap.of("k", "v")), answer.callback)
        rn.statistics(JavaOnlyMap.of("pageName", "home", "pageInfo", JavaOnlyMap.of("k", "v")), answer.callback)

        val pushes = mutableMapOf<String, RecordedRequest>()
        while (pushes.size < 2) awaitRequest("/fed/track/v1/log/sync").let { r ->
            JSONObject(r.body.readUtf8()).getString("event_id").takeIf { it in setOf("tap", "home") }?.let { pushes[it] = r }
        }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("h1".toByteArray(), "HmacSHA256")) }
        for (h in pushes.values.map { it.headers }) {
            assertEquals("k1" to "test", h["X-CHJ-Key"] to h["X-CHJ-Env"]) // the manifest's environment
            val toSign = FedApiUtils.packageSentStringToSign(h["X-CHJ-Env"], h["X-CHJ-Version"], h["X-CHJ-Key"], h["X-CHJ-Deviceid"], "POST",
                null, h["Content-Language"], h["Content-MD5"], h["Content-Type"], h["X-CHJ-Timestamp"], h["X-CHJ-Nonce"])
            assertEquals(Base64.encodeToString(mac.doFinal(toSign.toByteArray()), Base64.NO_WRAP), h["X-CHJ-Sign"])
        }
        val stored = userLogs.listFiles()!!.flatMap { it.readLines() }.map { JSONObject(it).getString("event_id") }
        assertTrue(stored.toString(), stored.containsAll(listOf("tap", "home")))
    }

    @Test
    fun storedLogsMoveToANewFilePastTenKbAndKeepAtMostNineFiles() {
        val watched = userLogs.listFiles()!!.maxBy { it.name }
        watched.appendText("x".repeat(11 * 1024))
        idleUntil { userLogs.list()!!.size >= 2 }
        assertTrue(userLogs.list()!!.size >= 2)

        for (i in 0 until 9) File(userLogs, "100$i.txt").writeText("{}\n") // older files of earlier runs
        idleUntil { userLogs.list()!!.size <= 9 }
        val left = userLogs.list()!!.toSet()
        assertTrue(left.toString(), left.size <= 9 && "1000.txt" !in left && watched.name in left)
    }

    @Test
    fun aFullStoreIsUploadedByTheAppWithTheTrackingCertificate() {
        answers["/fed/track/v1/file/write"] = MockResponse().setBody(certificate(10000))
        answers["/v1/logs/"] = MockResponse().setHeader("ETag", "e1")

        File(userLogs, "1.txt").writeText("{\"event_id\":\"e\"}\n".repeat(7000)) // stored by earlier runs: past 100 KB

        awaitRequest("/fed/track/v1/file/write")
        val put = awaitRequest("/v1/logs/")
        assertEquals("PUT", put.method)
        assertTrue(put.path, put.path!!.matches(Regex("/v1/logs/fed_track/${DeviceIdStore.getDeviceId()}/\\d+\\.zip")))
    }

    @Test
    fun rnUploadLogAsksTheGatewayForItsCertificate() {
        answers["/api-gateway/v1/file/write-private"] = MockResponse().setBody(certificate(0))
        answers["/v1/logs/"] = MockResponse().setHeader("ETag", "e1")
        File(app.getExternalFilesDir(null), "log/crash").apply { mkdirs() }.resolve("c.txt").writeText("crash log")
        val answer = RnBridge.Answer()

        (module("LXVehicleRNModule") as LXVehicleRNModule).uploadLog(JavaOnlyMap.of("upFile", JavaOnlyArray.of("crash")), answer.promise)

        val key = answer.next()!!.removePrefix("resolve ")
        awaitRequest("/api-gateway/v1/file/write-private?prefix=")
        assertTrue(awaitRequest("/v1/logs/").path!!.endsWith("/$key"))
    }
}
