package com.jalsania.apigetway

import android.os.Looper
import com.jalsania.apigetway.entity.responsebody.v2.KeySuiteRes
import com.jalsania.apigetway.listener.KeySuiteCallback
import com.jalsania.apigetway.response.BaseResponse
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.android.util.android.AppContextHolder
import j6.DeviceIdStore
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GatewayActivationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        AppContextHolder.init(app, false)
        DeviceIdStore.setDeviceId("dev-1")
        ApiUtils.getImplApiGetWayPreferencesHelper(app).clear()
        // A start of the app with the API host setting pointed at the local server.
        System.setProperty("vic.api.host", server.url("/").toString())
        ReflectionHelpers.setField(CommonDataManager.getInstance(), "api", null)
        ReflectionHelpers.setStaticField(ApiUtils::class.java, "preferencesHelper", null)
        CommonDataManager.getInstance().init(app)
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    private fun activate(): Pair<BaseResponse<KeySuiteRes>?, BaseResponse<*>?> {
        var ok: BaseResponse<KeySuiteRes>? = null
        var failed: BaseResponse<*>? = null
        ApiGateway.getApiGateway().activationSecurity(object : KeySuiteCallback {
            override fun onSucceed(beans: BaseResponse<KeySuiteRes>) { ok = beans }
            override fun onFailed(beans: BaseResponse<*>) { failed = beans }
        })
        val end = System.currentTimeMillis() + 5000
        while (ok == null && failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return ok to failed
    }

    @Test
    fun signingClientSendsGatewayHeadersAndSignature() {
        ApiUtils.getImplApiGetWayPreferencesHelper(app).setKeySuite("kid", "hmac-key", "aes-key")
        server.enqueue(MockResponse().setBody("{}"))
        CommonDataManager.getInstance().api.httpClient.newCall(Request.Builder().url(server.url("/v1/x")).build()).execute().close()

        val r = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("dev-1", r.getHeader("X-CHJ-Deviceid"))
        assertNotNull(r.getHeader("X-CHJ-Env"))
        assertEquals(CommonDataManager.getInstance().api.httpHeaders.x_CHJ_User_Agent, r.getHeader("User-Agent"))
        assertEquals(CommonDataManager.getInstance().api.httpHeaders.content_Language, r.getHeader("Content-Language"))
        val signed = ApiUtils.packageSentStringToSign(r.getHeader("X-CHJ-Env"), r.getHeader("X-CHJ-APP-Version"), "kid", "dev-1",
            "GET", null, r.getHeader("Content-Language"), r.getHeader("Content-MD5"), r.getHeader("Content-Type"),
            r.getHeader("X-CHJ-Timestamp"), r.getHeader("X-CHJ-Nonce"))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("hmac-key".toByteArray(), "HmacSHA256")) }
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.toByteArray())), r.getHeader("X-CHJ-Sign"))
    }

    @Test
    fun activationPostsKeySuiteRequestAndStoresTheSuite() {
        assertTrue(ApiGateway.isNeedActivationSecurity(app))
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"keySuite":{"keyId":"k1","keySecret":{"aesKey":"a1","hmacKey":"h1"}}}}"""))

        val (ok, failed) = activate()

        val req = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", req.method)
        assertEquals(ApiConstants.KEY_SUITE_ACTIVATION, req.path)
        assertTrue(req.body.readUtf8().contains("\"deviceId\":\"dev-1\""))
        assertNotNull(ok)
        assertNull(failed)
        assertFalse(ApiGateway.isNeedActivationSecurity(app))
        assertEquals("h1", ApiUtils.getImplApiGetWayPreferencesHelper(app).hacKEY)
    }

    @Test
    fun failedAnswerEndsInOnFailedAndStoresNothing() {
        server.enqueue(MockResponse().setBody("""{"code":40001,"msg":"device unknown"}"""))

        val (ok, failed) = activate()

        assertNull(ok)
        assertEquals("device unknown", failed!!.msg)
        assertTrue(ApiGateway.isNeedActivationSecurity(app))
    }
}
