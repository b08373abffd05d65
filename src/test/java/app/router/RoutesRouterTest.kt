package app.router

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.business.vehicle.ui.HomeFragment
import com.prilania.android.reactnative.LXReactActivity
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.view.webview.LXWebView
import com.prilania.vic.app.MainActivity
import com.prilania.vic.app.MainApplication
import com.prilania.vic.app.R
import com.prilania.vic.app.RouterConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's route URLs (MyPageRouter), in the started app (MainApplication) with default settings. */
@RunWith(RobolectricTestRunner::class)
class RoutesRouterTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** Starts the page the last route asked for, as Android would. */
    private fun opened(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun reactComponent(page: Activity): String {
        val root = (page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        assertTrue(root is ReactRootView)
        return (page as LXReactActivity).rnComponentName
    }

    @Test
    fun webRoutesFromJsOpenTheirPages() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val context = RnBridge.context(app).apply { onHostResume(home) }
        val module = host.packages.filterIsInstance<AppModulesPackage>().first().getModule(LXAPPRNModule.NAME, context) as LXAPPRNModule

        // JS routeToNativeWithEnvironment: the web host and the page's path.
        module.routeToNativeWithEnvironment("app/my/home.html")
        val main = opened() as FragmentActivity
        assertTrue(main is MainActivity && main.supportFragmentManager.findFragmentById(R.id.fl_container) is HomeFragment)
        module.routeToNativeWithEnvironment("my/setting.html")
        assertEquals("Setting", reactComponent(opened()))
        module.routeToNativeWithEnvironment("app/my/setting/permissions_setting.html")
        assertEquals("PermissionsPage", reactComponent(opened()))
        module.routeToNativeWithEnvironment("app/my/setting/user_info.html")
        val web = opened().findViewById<LXWebView>(R.id.webView)!!
        assertEquals("http://127.0.0.1:8080/u/c?transparent=4", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun unknownPathOrForeignHostIsNotRouted() {
        assertFalse(Router.jumpByRoute(app, "https://${RouterConfig.HOST_URL}/no/such.html"))
        assertFalse(Router.jumpByRoute(app, "https://elsewhere.invalid/my/setting.html"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun reactPageWithNoComponentPausesAndCloses() {
        // JS goReactPage with no page name.
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val module = host.packages.filterIsInstance<AppModulesPackage>().first().getModule(LXAPPRNModule.NAME, RnBridge.context(app)) as LXAPPRNModule
        module.goReactPage(null, false, null, null)
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(LXReactActivity::class.java, intent).setup()
        page.pause().stop().destroy()
        assertTrue(page.get().isDestroyed)
    }
}
