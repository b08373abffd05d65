package com.prilania.android.business.common.rn

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.enums.RouteType
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.common.service.IHqRnService
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.RnRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** HQ pad service behind "/hq_service/brightness" (no implementer in the tree): answers fixed values. */
class PadService : IHqRnService {
    val calls = ArrayList<String>()
    override fun init(context: Context?) {}
    override fun initHqRN(context: ReactApplicationContext) {}
    override fun onDestroy() {}
    override fun switchScreen(params: ReadableMap?) { calls += "switchScreen $params" }
    override fun screenOff() {}
    override fun isScreensaverOn(promise: Promise?) { promise?.resolve(false) }
    override fun updatePageIndex(params: ReadableMap?) {}
    override fun setBrightness(params: ReadableMap) { calls += "setBrightness $params" }
    override fun registerBrightnessListener(params: ReadableMap?) {}
    override fun unRegisterBrightnessListener(params: ReadableMap?) {}
    override fun getOtaHttpParams(params: ReadableMap?, promise: Promise?) {}
    override fun getHqSn() = "SN-1"
    override fun getHqVersion() = "1.0"
    override fun getCurrentBrightness() = 80
    override fun getCurrentBrightnessMode() = 1
    override fun checkOtaVersion(params: ReadableMap?) = 2
    override fun jumpToOta() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RnHqModuleTest {
    @Test
    fun callsReachThePadService() {
        val app: Application = RuntimeEnvironment.getApplication()
        RnRoutes.register(app, "/hq_service/brightness", RouteType.PROVIDER, PadService::class.java)
        val module = LXHqRNModule(RnBridge.context(app))
        val answer = RnBridge.Answer()
        module.isScreensaverOn(answer.promise)
        module.setBrightness(null)
        module.setBrightness(JavaOnlyMap.of("value", 5.0))
        module.screenSwitch(null)
        assertEquals("SN-1 1.0 80 2.0 resolve false", "${module.getSN()} ${module.getHqVersion()} ${module.getCurrentBrightness()} ${module.checkOtaVersion(null)} ${answer.next()}")
        assertEquals(listOf("setBrightness {value=5.0}", "switchScreen null"), (module.service as PadService).calls)
    }
}
