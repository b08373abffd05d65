package com.prilania.vic.app

import android.os.Looper
import app.account.AccountSdk
import com.jalsania.apigetway.ApiConstants
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.android.business.common.util.EnvironmentUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** MainActivity's security activation at start, against the API host on a local server. */
@RunWith(RobolectricTestRunner::class)
class GatewayMainActivationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val account = AccountSdk.getInstance()
    private val store get() = ApiUtils.getImplApiGetWayPreferencesHelper(app)

    @Before
    fun setUp() {
        server.start()
        System.setProperty("vic.api.host", server.url("/").toString())
        ReflectionHelpers.setField(CommonDataManager.getInstance(), "api", null)
        CommonDataManager.getInstance().init(app)
        ReflectionHelpers.setField(account, "netEnvTest", null)
        store.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    /** Starts MainActivity and runs the main looper until the activation's answer is handled. */
    private fun startMain(done: () -> Boolean) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The server answers the key-suite request with [body], anything else (e.g. an upgrade check) with 404. */
    private fun answer(body: String) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == ApiConstants.KEY_SUITE_ACTIVATION) MockResponse().setBody(body) else MockResponse().setResponseCode(404)
        }
    }

    private fun paths() = generateSequence { server.takeRequest(200, TimeUnit.MILLISECONDS) }.map { it.path }.toList()

    private fun logged(msg: String) = ShadowLog.getLogs().any { it.msg == msg }

    @Test
    fun activationSucceedsStoresKeySuiteAndSetsAccountUpForTheEnvironment() {
        EnvironmentUtils.setEvn("prod")
        answer("""{"code":0,"data":{"keySuite":{"keyId":"k1","keySecret":{"aesKey":"a1","hmacKey":"h1"}}}}""")

        startMain { account.netEnv != null }

        assertTrue(ApiConstants.KEY_SUITE_ACTIVATION in paths())
        assertEquals("h1", store.hacKEY)
        assertEquals(false, account.netEnv)
    }

    @Test
    fun failedActivationEndsInOnFailedAndSetsNothingUp() {
        answer("""{"code":40001,"msg":"device unknown"}""")

        startMain { logged("activationSecurity onFailed") }

        assertTrue(logged("activationSecurity onFailed"))
        assertNull(account.netEnv)
        assertEquals("", store.keyId)
    }

    @Test
    fun noActivationNeededSetsAccountUpDirectly() {
        store.setKeySuite("k1", "h1", "a1")

        startMain { true }

        assertFalse(logged("requestActivationSecurity"))
        assertEquals(true, account.netEnv) // the manifest's environment, "test"
    }
}
