package com.prilania.android.business.common.rn

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.jalsania.base.base.BaseApplication
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.reactnative.LXReactActivity
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.util.android.AppContextHolder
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, qualifiers = "w360dp-h800dp-xxhdpi")
class RnAppModuleTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var context: ReactApplicationContext
    private lateinit var module: LXAPPRNModule

    @Before
    fun setUp() {
        AppContextHolder.init(app, true)
        ARouter.init(app)
        context = RnBridge.context(app)
        module = LXAPPRNModule(context)
    }

    @Test
    fun deviceInfoCallsBackWithTheDeviceMap() {
        val answer = RnBridge.Answer()
        module.deviceInfo(null, answer.callback)
        val reply = answer.next()!!
        assertTrue(reply, reply.startsWith(" {") && "platform=Android" in reply && "appVersionCode=" in reply && "hadLogin=" in reply)
    }

    @Test
    fun networkStateIsOneOnWifi() {
        RnBridge.network(app, online = true, wifi = true)
        val answer = RnBridge.Answer()
        module.networkState(answer.promise)
        assertEquals("resolve {state=1.0}", answer.next())
    }

    @Test
    fun screenSizeIsInDpAndLanguageIsTheLocales() {
        assertEquals(360.0, module.getScreenWidth(), 0.5)
        assertEquals(800.0, module.getScreenHeight(), 0.5)
        assertEquals("en", module.getDisplayLanguage())
    }

    @Test
    fun statisticsAnswersTrueAndFalseOnAMissingName() {
        val answer = RnBridge.Answer()
        module.statistics(JavaOnlyMap.of("pageName", "home", "pageInfo", JavaOnlyMap.of("k", "v")), answer.callback)
        module.statistics(JavaOnlyMap.of("pageName", null, "pageInfo", JavaOnlyMap.of("k", "v")), answer.callback)
        assertEquals("true", answer.next())
        assertEquals("false", answer.next())
        assertEquals(listOf("home {k=v}"), ShadowLog.getLogsForTag("EventTracker").map { it.msg })
    }

    @Test
    fun showToasts() {
        module.show("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun goReactPageStartsTheReactActivityWithItsExtras() {
        module.goReactPage("Setting", true, "Title", JavaOnlyMap.of("k", "v"))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LXReactActivity::class.java.name, intent.component!!.className)
        assertEquals("Setting true true Title v", listOf("_React_Component_", "_React_ToolBar_", "_React_StatusBar_", "_React_Title_")
            .joinToString(" ") { intent.getStringExtra(it)!! } + " " + intent.getBundleExtra("_React_Param_")!!.getString("k"))
    }

    @Test
    fun closeCurrentWindowFinishesTheCurrentActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(activity)
        module.closeCurrentWindow(JavaOnlyMap(), null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upgradeCheckEmitsUpgradeInfoWithHasNewVersion() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"desc":"fixes","downloadUrl":"http://x/a.apk","targetVersion":"2.0.0"}}"""))
        System.setProperty("vic.api.host", server.url("/").toString())
        try {
            RnBridge.events.clear()
            module.checkAppVersion()
            val event = RnBridge.events.poll(5, TimeUnit.SECONDS)!!
            assertTrue(event, event.startsWith("context.onGetUpgradeInfo {") && "hasNewVersion=1" in event && "targetVersion=2.0.0" in event)
        } finally {
            System.clearProperty("vic.api.host")
            server.shutdown()
        }
    }
}
