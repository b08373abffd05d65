package app.session

import android.os.Environment
import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.jalsania.apigetway.ApiConstants
import com.jalsania.apigetway.InternalStub
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.apigetway.bean.TokenBean
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXNativeRNModule
import com.prilania.android.business.common.rn.module.LXVehicleRNModule
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.vic.app.MainApplication
import com.prilania.vic.app.restartApp
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import preferences.PreferencesManager
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The started app's gateway session: an answer to an RN page's log upload that says the token is
 * lost or the secret invalid reaches the app's session listener (TokenEventHandler).
 */
@RunWith(RobolectricTestRunner::class)
class GatewaySessionTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val server = MockWebServer()
    private val store get() = ApiUtils.getImplApiGetWayPreferencesHelper(app)
    private var lost: TokenBean? = null

    @Subscriber(tag = "TOKEN_LOSE")
    fun onTokenLose(bean: TokenBean) {
        lost = bean
    }

    @Before
    fun setUp() {
        answer("{}")   // the start's own requests (bundle list, tracking) get an answer too
        server.start()
        // A new start of the app in this process, with the API host at the local server and a key suite stored.
        System.setProperty("vic.api.host", server.url("").toString().trimEnd('/'))
        store.setKeySuite("k0", "h0", "a0")
        restartApp(app)
        RnInitHelper.init()   // as the first React Native page does
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(app.getExternalFilesDir(null), "log/app").mkdirs()
        File(app.getExternalFilesDir(null), "log/app/a.txt").writeText("app log")
        RnBridge.network(app, online = true)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    /** The server answers the log upload's certificate request with [upload], the key-suite request with a new suite. */
    private fun answer(upload: String) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when {
                request.path!!.startsWith("/api-gateway/v1/file/write-private") -> upload
                request.path == ApiConstants.KEY_SUITE_ACTIVATION ->
                    """{"code":0,"data":{"keySuite":{"keyId":"k1","keySecret":{"aesKey":"a1","hmacKey":"h1"}}}}"""
                else -> "{}"
            })
        }
    }

    private fun module(name: String): Any {
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        return host.packages.filterIsInstance<AppModulesPackage>().first().getModule(name, RnBridge.context(app))!!
    }

    /** The RN page's "upload all logs", then the main looper runs until [done]. */
    private fun uploadLog(done: () -> Boolean) {
        (module("LXVehicleRNModule") as LXVehicleRNModule).uploadLog(JavaOnlyMap.of("upFile", JavaOnlyArray.of("all")), RnBridge.Answer().promise)
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun tokenLostAnswerIsPostedToTokenLoseSubscribers() {
        answer("""{"code":40001,"msg":"token lost"}""")

        uploadLog { lost != null }

        assertEquals(40001, lost!!.code)
        assertEquals("token lost", lost!!.msg)
    }

    @Test
    fun secretInvalidAnswerActivatesAgainAndTheNextRequestIsSignedWithTheNewKey() {
        PreferencesManager.getSingleton().implAccountPreferencesHelper.accountid = "acc-1"
        answer("""{"code":30001,"msg":"secret invalid"}""")

        uploadLog { ShadowLog.getLogs().any { it.msg == "re-activation succeeded, account:acc-1" } }
        val rn = RnBridge.Answer()
        (module("LXNativeRNModule") as LXNativeRNModule).requestV2("/v1/x", "get", null, "t", null, false, false, rn.promise)
        rn.await()

        val r = generateSequence { server.takeRequest(200, TimeUnit.MILLISECONDS) }.first { it.path == "/v1/x" }
        assertEquals("k1", r.getHeader("X-CHJ-Key"))
        val signed = ApiUtils.packageSentStringToSign(r.getHeader("X-CHJ-Env"), r.getHeader("X-CHJ-APP-Version"), "k1",
            r.getHeader("X-CHJ-Deviceid"), "GET", r.getHeader("accept"), r.getHeader("Content-Language"), r.getHeader("Content-MD5"),
            r.getHeader("Content-Type"), r.getHeader("X-CHJ-Timestamp"), r.getHeader("X-CHJ-Nonce"))
        assertEquals(InternalStub.hmacSign("h1", signed), r.getHeader("X-CHJ-Sign"))
        assertTrue(ShadowLog.getLogs().any { it.msg == "re-activation succeeded, account:acc-1" })
    }
}
