package com.prilania.android.business.cache

import android.content.Context
import com.prilania.android.util.android.AppContextHolder
import com.velveria.lib.vehicle.demand.CacheDemand

/**
 * The app's key-value cache (shared preferences "lx_vic_cache"), also the vehicle library's
 * CacheDemand. Missing keys read as "", false, 0.
 */
class LxVicCacheHelper {
    companion object : CacheDemand {
        private val prefs get() = AppContextHolder.getContext().getSharedPreferences("lx_vic_cache", Context.MODE_PRIVATE)

        override fun storeCache(key: String, value: String) = prefs.edit().putString(key, value).apply()
        override fun getString(key: String): String = prefs.getString(key, "") ?: ""
        override fun storeCache(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        override fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
        override fun storeCache(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        override fun getInt(key: String): Int = prefs.getInt(key, 0)
        override fun storeCache(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
        override fun getLong(key: String): Long = prefs.getLong(key, 0L)
    }
}
