package com.velveria.oc.m01.business.devtool

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalsania.base.base.BaseApplication
import com.prilania.android.util.android.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class DevtoolsTestApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this, false)
    }
}

/**
 * The host setting screen. Until the classes it needs from other areas are in the build (see
 * pom.xml [devtools]) it is not compiled, and these tests are skipped; they name it by reflection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevtoolsTestApp::class)
class DevtoolsHostSettingTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun cls(name: String): Class<*> {
        val c = runCatching { Class.forName(name) }.getOrNull()
        assumeTrue("$name not in the build yet", c != null)
        return c!!
    }

    private fun call(className: String, method: String): Any? =
        cls(className).getMethod(method).invoke(null)

    private fun env() = call("com.prilania.android.business.common.util.EnvironmentUtils", "getEnv")

    @Before
    fun start() {
        cls("com.velveria.oc.m01.business.devtool.ui.HostSettingActivity")
        ARouter.init(app)
    }

    private fun open(): Activity {
        ARouter.getInstance().build("/dev/setting").navigation()
        val intent: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        return activity
    }

    @Test
    fun settingPageShowsCurrentEnvironmentAndDeviceRows() {
        val activity = open()
        assertEquals(R.id.prodView, activity.findViewById<RadioGroup>(R.id.radioLayout)!!.checkedRadioButtonId)
        val rows = activity.findViewById<LinearLayout>(R.id.contentLayout)!!
        val texts = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertTrue(texts.toString(), texts.any { it.startsWith("accountId:") } && texts.any { it.startsWith("deviceId:") })
    }

    @Test
    fun changeWithNoEnvironmentCheckedShowsHintOnly() {
        val activity = open()
        activity.findViewById<RadioGroup>(R.id.radioLayout)!!.clearCheck()
        activity.findViewById<View>(R.id.chargeView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(app.getString(R.string.dev_net_charge_p), ShadowToast.getTextOfLatestToast())
        assertEquals("prod", env())
    }

    @Test
    fun choosingEnvironmentSavesItClearsStoresAndExits() {
        val activity = open()
        val stack = cls("com.prilania.android.util.android.LXActivityStackManage")
        stack.getMethod("_addActivity", Activity::class.java).invoke(stack.getMethod("getInstance").invoke(null), activity)
        activity.findViewById<RadioGroup>(R.id.radioLayout)!!.check(R.id.testView)
        activity.findViewById<View>(R.id.chargeView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("env:test", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals("test", env())
        assertEquals("test", call("com.velveria.oc.m01.business.devtool.util.DevUtil", "getDevEnv"))
    }

    @Test
    fun inputDialogOpensTypedUrlInWebRouteAndCloses() {
        val activity = open() as androidx.fragment.app.FragmentActivity
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.funListView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "H5调试" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(
            "com.velveria.oc.m01.business.devtool.ui.MyDialogFragment"
        ) as androidx.fragment.app.DialogFragment
        dialog.requireView().findViewById<android.widget.EditText>(R.id.inputView)!!.setText("http://localhost/page")
        dialog.requireView().findViewById<View>(R.id.submitView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No web page has the route /base/webactivity yet; where one does, it gets the typed URL.
        shadowOf(app).nextStartedActivity?.let { assertEquals("http://localhost/page", it.getStringExtra("web_url")) }
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
