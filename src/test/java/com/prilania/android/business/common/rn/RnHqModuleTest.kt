package com.prilania.android.business.common.rn

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.JavaOnlyMap
import com.prilania.android.business.common.rn.module.LXHqRNModule
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.business.hq.service.HqRnService
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.util.android.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RnHqModuleTest {
    @Test
    fun callsReachTheHqService() {
        val app: Application = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app, false)
        HqDeviceManager.init(app)
        ARouter.init(app)
        val module = LXHqRNModule(RnBridge.context(app))
        assertTrue(module.service is HqRnService)
        module.screenSwitch(JavaOnlyMap.of("isOn", false))
        val answer = RnBridge.Answer()
        module.isScreensaverOn(answer.promise)
        assertEquals("resolve false", answer.next())
    }
}
