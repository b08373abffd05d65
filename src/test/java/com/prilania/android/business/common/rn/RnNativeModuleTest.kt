package com.prilania.android.business.common.rn

import android.app.Application
import com.facebook.react.bridge.JavaOnlyMap
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.android.business.common.rn.module.LXNativeRNModule
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.util.android.AppContextHolder
import com.velveria.oc.m01.common.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RnNativeModuleTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private lateinit var module: LXNativeRNModule

    @Before
    fun setUp() {
        AppContextHolder.init(app, true)
        CommonDataManager.getInstance().init(app) // the app's gateway, as MainApplication starts it
        server.start()
        System.setProperty("vic.api.host", server.url("").toString().trimEnd('/'))
        module = LXNativeRNModule(RnBridge.context(app))
        RnBridge.network(app, online = true)
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        server.shutdown()
    }

    @Test
    fun requestV2GetAndPostResolveTheBody() {
        server.enqueue(MockResponse().setBody("got"))
        server.enqueue(MockResponse().setBody("posted"))
        val get = RnBridge.Answer()
        module.requestV2("/v1/x", "GET", JavaOnlyMap.of("a", "1"), "t", null, false, false, get.promise)
        assertEquals("resolve got", get.await())
        assertEquals("/v1/x?a=1", server.takeRequest().path)

        val post = RnBridge.Answer()
        module.requestV2("/v1/y", "post", JavaOnlyMap.of("a", 1.0), "t", JavaOnlyMap.of("h", "v"), false, false, post.promise)
        assertEquals("resolve posted", post.await())
        val sent = server.takeRequest()
        assertEquals("POST {\"a\":1.0} v", "${sent.method} ${sent.body.readUtf8()} ${sent.getHeader("h")}")
    }

    @Test
    fun offlineRejectsWithTheTipAndSendsNothing() {
        RnBridge.network(app, online = false)
        val answer = RnBridge.Answer()
        module.requestV2("/v1/x", "post", null, "t", null, false, false, answer.promise)
        assertEquals("reject " + app.getString(R.string.net_error_tip), answer.await())
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun unsupportedMethodRejectsAndSendsNothing() {
        val answer = RnBridge.Answer()
        module.requestV2("/v1/x", "patch", null, "t", null, false, false, answer.promise)
        assertEquals("reject Unsupported method: patch", answer.await())
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun cancelRequestByTagEndsTheCall() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        val answer = RnBridge.Answer()
        module.requestV2("/v1/x", "get", null, "tag1", null, false, false, answer.promise)
        server.takeRequest()
        module.cancelRequest("tag1")
        // The server never answers: only the cancel ends the call (OkHttp's "Canceled"/"Socket closed").
        assertTrue(answer.await(2)!!.startsWith("reject "))
    }
}
