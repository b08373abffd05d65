package com.velveria.oc.m01.business.devtool

import android.content.Context
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.vic.app.MainApplication
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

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

/** The developer tools at the app's start. */
@RunWith(RobolectricTestRunner::class)
class DevtoolsStartTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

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
