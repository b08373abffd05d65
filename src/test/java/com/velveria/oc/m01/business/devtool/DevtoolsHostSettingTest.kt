package com.velveria.oc.m01.business.devtool

import android.app.Activity
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactApplication
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.business.common.rn.module.LXAPPRNModule
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.android.reactnative.stream.LxStreamVideoView
import com.prilania.android.view.webview.LXWebView
import com.prilania.sslinkjni.untilLinked
import com.prilania.vic.app.MainApplication
import com.velveria.oc.m01.business.devtool.ui.MyDialogFragment
import com.velveria.oc.m01.business.devtool.util.DevUtil
import j6.DeviceIdStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import preferences.PreferencesManager
import sslinkstandin.SSLinkNative
import java.io.File
import java.time.Duration

/** The developer tools' host setting screen (/dev/setting), in the started app. */
@RunWith(RobolectricTestRunner::class)
class DevtoolsHostSettingTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host.prod")
    }

    private fun openController(): ActivityController<FragmentActivity> {
        ARouter.getInstance().build("/dev/setting").navigation()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
    }

    private fun open(): FragmentActivity = openController().get()

    /** Starts the page the last navigation asked for, as Android would. */
    private fun started(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun change(activity: Activity, radio: Int?) {
        activity.findViewById<RadioGroup>(R.id.radioLayout)!!.apply { if (radio == null) clearCheck() else check(radio) }
        activity.findViewById<View>(R.id.chargeView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun settingPageShowsCurrentEnvironmentAndDeviceRows() {
        val activity = open()

        // The manifest's environment is "test".
        assertEquals(R.id.testView, activity.findViewById<RadioGroup>(R.id.radioLayout)!!.checkedRadioButtonId)
        val rows = activity.findViewById<LinearLayout>(R.id.contentLayout)!!
        val texts = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertTrue(texts.toString(), "deviceId:${DeviceIdStore.getDeviceId()}" in texts && texts.any { it.startsWith("accountId:") })
    }

    @Test
    fun choosingEnvironmentSavesItClearsStoresAndExits() {
        val stores = PreferencesManager.getSingleton()
        stores.implM01PreferencesHelper.putString("k", "v")
        stores.implAccountPreferencesHelper.putString("k", "v")
        ApiUtils.getImplApiGetWayPreferencesHelper(app).setKeySuite("k1", "h1", "a1")
        File(LocalMiniAppLoader.getBasePath(), "app1").mkdirs()
        val activity = open()
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        change(activity, R.id.prodView)

        assertEquals("env:prod", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals("prod", EnvironmentUtils.getEnv())
        assertEquals("prod", DevUtil.getDevEnv())
        assertEquals("", stores.implM01PreferencesHelper.getString("k", ""))
        assertEquals("", stores.implAccountPreferencesHelper.getString("k", ""))
        assertEquals("", stores.implApiGetWayPreferencesHelper.keyId)
        assertFalse(File(LocalMiniAppLoader.getBasePath()).exists())
        // The next start reads the hosts set for the new environment.
        System.setProperty("vic.api.host.prod", "http://127.0.0.1:9/")
        assertEquals("http://127.0.0.1:9/", ApiConfig.API_HOST)
    }

    @Test
    fun changeWithNoEnvironmentCheckedShowsHintOnly() {
        val activity = open()

        change(activity, null)

        assertEquals(app.getString(R.string.dev_net_charge_p), ShadowToast.getTextOfLatestToast())
        assertEquals("test", EnvironmentUtils.getEnv())
        assertFalse(activity.isFinishing)
    }

    private fun openInputDialog(activity: FragmentActivity) {
        val list = activity.findViewById<RecyclerView>(R.id.funListView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "H5调试" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun inputDialogOpensTypedUrlInWebPageAndCloses() {
        val activity = open()
        openInputDialog(activity)
        val dialog = activity.supportFragmentManager.findFragmentByTag(MyDialogFragment::class.java.name) as DialogFragment

        dialog.requireView().findViewById<EditText>(R.id.inputView)!!.setText("http://localhost/page")
        dialog.requireView().findViewById<View>(R.id.submitView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isAdded)
        val page = started()
        assertEquals("http://localhost/page", shadowOf(page.findViewById<LXWebView>(com.prilania.vic.app.R.id.webView)!!).lastLoadedUrl)
    }

    @Test
    fun inputDialogOpenWhenTheScreenIsRebuiltComesBackAndStillCloses() {
        val controller = openController()
        openInputDialog(controller.get())

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = controller.get().supportFragmentManager.findFragmentByTag(MyDialogFragment::class.java.name) as DialogFragment
        dialog.requireView().findViewById<View>(R.id.submitView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun streamPageFromJsShowsTheStreamViewWhichStartsTheStream() {
        SSLinkNative.reset()
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        RnInitHelper.init()   // as the first React Native page does
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val module = host.packages.filterIsInstance<AppModulesPackage>().first().getModule(LXAPPRNModule.NAME, RnBridge.context(app)) as LXAPPRNModule

        module.jumpToStream()
        val view = started().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LxStreamVideoView
        view.dispatchWindowVisibilityChanged(View.VISIBLE) // Robolectric's window stays GONE
        untilLinked { SSLinkNative.calls.any { it.startsWith("_nativeRequestStream") } }
    }
}
