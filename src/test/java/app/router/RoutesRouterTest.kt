package app.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.prilania.android.business.common.router.RouterUtils
import com.prilania.android.route.bean.RouterMapping
import com.prilania.vic.app.RouterConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import routing.RouteTarget

class TailRoutes : RouteTarget() {
    var got: Map<String, String>? = null

    @RouterMapping(path = "/car/detail/", compatParams = "id,type")
    fun detail(context: Context, url: String, param: Map<String, String>) {
        got = param
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoutesRouterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // As MainApplication does.
        ARouter.init(app)
        Router.addRouterList(RouterConfig().routerList)
    }

    private fun loadable(name: String) = runCatching { Class.forName(name) }.isSuccess

    @Test
    fun settingUrlOpensReactSettingPage() {
        // MyPageRouter needs start's ApiConfig; LXReactActivity is rn's.
        assumeTrue(loadable("com.prilania.android.business.vehicle.router.MyPageRouter"))
        assumeTrue(loadable("com.prilania.android.reactnative.LXReactActivity"))
        RouterUtils.jumpByRoute(app, "https://${RouterConfig.HOST_URL}/my/setting.html")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.prilania.android.reactnative.LXReactActivity", intent.component!!.className)
        assertEquals("Setting", intent.getStringExtra("_React_Component_"))
    }

    @Test
    fun tailRouteFillsParamsByPosition() {
        val routes = TailRoutes()
        Router.addRouterHandler(routes)
        assertTrue(Router.jumpByRoute(app, "https://${RouterConfig.HOST_URL}/car/detail/12-3.html"))
        assertEquals(mapOf("id" to "12", "type" to "3"), routes.got)
    }

    @Test
    fun unknownPathOrForeignHostIsNotRouted() {
        assertFalse(Router.jumpByRoute(app, "https://${RouterConfig.HOST_URL}/no/such.html"))
        assertFalse(Router.jumpByRoute(app, "https://elsewhere.invalid/my/setting.html"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
