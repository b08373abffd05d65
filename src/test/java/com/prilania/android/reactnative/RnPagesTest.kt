package com.prilania.android.reactnative

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactRootView
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.reactnative.shadows.ShadowReactInstanceManager
import com.prilania.android.util.android.AppContextHolder
import com.prilania.android.view.AmToolBar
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

/** A host activity as MainActivity is: React Native's back handling needs DefaultHardwareBackBtnHandler. */
class RnHostActivity : FragmentActivity(), DefaultHardwareBackBtnHandler {
    override fun invokeDefaultOnBackPressed() = finish()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RnPagesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app, true)
        RnInitHelper.config(true, listOf(AppModulesPackage()), null)
        RnBridge.events.clear()
        ShadowReactInstanceManager.currentReactContext = RnBridge.context(app)
    }

    /** The intent LXAPPRNModule.goReactPage("Setting", true, "Title", {k: "v"}) starts. */
    private fun pageIntent() = Intent(app, LXReactActivity::class.java)
        .putExtra("_React_Component_", "Setting")
        .putExtra("_React_Param_", Bundle().apply { putString("k", "v") })
        .putExtra("_React_ToolBar_", "true")
        .putExtra("_React_StatusBar_", "true")
        .putExtra("_React_Title_", "Title")

    @Test
    fun reactPageShowsToolBarAndRootViewAndCloseSendsItsEvent() {
        val activity = Robolectric.buildActivity(LXReactActivity::class.java, pageIntent()).setup().get()
        val page = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        assertEquals("Title", (page.getChildAt(0) as AmToolBar).titleView.text)
        assertTrue(page.getChildAt(1) is ReactRootView)
        val pageId = activity.launchOptionsBundle.getString("rnPageId")!!
        assertTrue(pageId.startsWith("pageid_") && activity.launchOptionsBundle.getString("k") == "v")
        assertEquals("RNNewWindowWillAppear {rnPageId=$pageId}", RnBridge.events.poll())

        (page.getChildAt(0) as AmToolBar).navLeft.performClick()
        assertTrue(activity.isFinishing)
        assertEquals("RNWindowWillDestroy {pageName=Setting}", RnBridge.events.poll())
    }

    @Test
    fun missingBundleFileIsReported() {
        Robolectric.buildActivity(LXReactActivity::class.java,
            pageIntent().putExtra("_React_JSBundleFile_", "/missing/index.android.bundle")).setup()
        assertTrue(ShadowLog.getLogs().any { it.msg == "checkJsBundleFile exists false" })
    }

    @Test
    fun reactFragmentAttachesItsRootViewOnceVisibleAndAgainOnANewView() {
        val activity = Robolectric.buildActivity(RnHostActivity::class.java).setup().get()
        val fragment = ReactFragment.newInstance(Bundle().apply { putString("_React_Component_", "Setting") })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((fragment.view as ViewGroup).getChildAt(0) is ReactRootView)
        assertTrue(RnBridge.events.poll()!!.startsWith("RNNewWindowWillAppear {rnPageId=pageid_"))

        // A second view of the same fragment (detach/attach) takes the root view over.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertTrue((fragment.view as ViewGroup).getChildAt(0) is ReactRootView)
    }

    @Test
    fun fontCacheIsSwappedForAFontHashMap() {
        RnInitHelper.init()
        val cache = ReactFontManager::class.java.getDeclaredField("mCustomTypefaceCache").apply { isAccessible = true }
        assertTrue(cache.get(ReactFontManager.getInstance()) is FontHashMap)
    }
}
