package com.prilania.android.business.common.rn

import android.app.Application
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.util.android.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RnToastModuleTest {
    @Test
    fun showToastsTheMessage() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app, true)
        ToastModule(RnBridge.context(app)).show("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }
}
