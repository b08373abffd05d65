package com.prilania.android.business.common.util

import android.content.Context
import android.content.pm.PackageManager
import com.prilania.android.util.android.AppContextHolder

/**
 * The server environment ("dev", "test", "prod", ...). The build's own is the manifest meta-data
 * APP_ENV (missing: "prod"); the developer tools may switch it with setEvn, which is kept.
 */
object EnvironmentUtils {
    private const val META_ENV = "APP_ENV"
    private const val PROD = "prod"

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("app_env", Context.MODE_PRIVATE)

    @JvmStatic
    fun getEnvForMetaData(): String {
        val context = AppContextHolder.getContext()
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(META_ENV) ?: PROD
        } catch (e: PackageManager.NameNotFoundException) {
            PROD
        }
    }

    @JvmStatic
    fun isProdForMetaData(): Boolean = PROD == getEnvForMetaData()

    @JvmStatic
    fun getEnv(): String = prefs().getString("env", null) ?: getEnvForMetaData()

    @JvmStatic
    fun isProd(): Boolean = PROD == getEnv()

    @JvmStatic
    fun setEvn(env: String) {
        prefs().edit().putString("env", env).commit()
    }
}
