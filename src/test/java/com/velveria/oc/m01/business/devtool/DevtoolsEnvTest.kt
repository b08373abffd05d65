package com.velveria.oc.m01.business.devtool

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.vic.app.MainApplication
import com.velveria.oc.m01.business.devtool.util.DevUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import preferences.PreferencesManager
import java.io.File
import java.time.Duration

/** Records the start's calls of DevToolInit.init. */
@Implements(DevToolInit::class)
class ShadowDevToolInit {
    companion object {
        var context: Context? = null

        @JvmStatic
        @Implementation
        fun init(context: Context, isDebug: Boolean) {
            this.context = context
        }
    }
}

/**
 * The developer tools' environment switch (DevUtil, as the host setting screen calls it) and their
 * start, in the started app. The screen's own tests wait in src/test/devtools-pending (see pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class DevtoolsEnvTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host.prod")
    }

    @Test
    fun choosingEnvironmentSavesItClearsStoresAndExits() {
        val stores = PreferencesManager.getSingleton()
        stores.implM01PreferencesHelper.putString("k", "v")
        stores.implAccountPreferencesHelper.putString("k", "v")
        ApiUtils.getImplApiGetWayPreferencesHelper(app).setKeySuite("k1", "h1", "a1")
        File(LocalMiniAppLoader.getBasePath(), "app1").mkdirs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        DevUtil.setEnv("prod")
        DevUtil.saveDevEvn("prod")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals("env:prod", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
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
    @Config(shadows = [ShadowDevToolInit::class], instrumentedPackages = ["com.velveria.oc.m01.business.devtool"])
    fun productionBuildDoesNotCallDevToolInit() {
        assertSame(app, ShadowDevToolInit.context)
        ShadowDevToolInit.context = null
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("APP_ENV", "prod")
        assertTrue(EnvironmentUtils.isProdForMetaData())

        app.onCreate()

        assertNull(ShadowDevToolInit.context)
    }
}
