package com.prilania.vic.app

import android.content.Context
import app.locale.LocaleManager
import app.settings.MmkvSettings
import app.settings.SharedPrefSettingsStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun accountStoreImportsOldPreferencesOnceAndKeepsThemAcrossAStart() {
        val old = app.getSharedPreferences("my_sp", Context.MODE_PRIVATE)
        old.edit().putString("accountid", "A1").commit()
        assertEquals("A1", SharedPrefSettingsStore().accountid)
        assertTrue(old.all.isEmpty())
        MMKV.initialize(app) // a new start: stores are read back from their files
        assertEquals("A1", SharedPrefSettingsStore().accountid)
    }

    @Test
    fun m01SettingsKeepValuesAcrossAStart() {
        MmkvSettings().putString("dev_app_version_env", "dev")
        MMKV.initialize(app)
        assertEquals("dev", MmkvSettings().getString("dev_app_version_env", "prod"))
    }

    @Test
    fun savedLanguageIsWhatResourcesUseAndIsEnglishFollowsIt() {
        LocaleManager.updateLanguage(app, 1)
        assertEquals(Locale.ENGLISH, LocaleManager.attachBaseContext(app).resources.configuration.locales[0])
        assertTrue(LocaleManager.isEnglish())
        LocaleManager.updateLanguage(app, 2)
        assertFalse(LocaleManager.isEnglish())
    }
}
