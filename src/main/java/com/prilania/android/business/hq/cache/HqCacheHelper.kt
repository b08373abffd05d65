package com.prilania.android.business.hq.cache

import android.content.Context
import com.prilania.android.util.android.AppContextHolder

/**
 * The HQ pad's cache (shared preferences "hq_cache"): OTA device credentials and update flag.
 */
object HqCacheHelper {
    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("hq_cache", Context.MODE_PRIVATE)

    fun storeCache(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun storeCache(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getInt(key: String): Int = prefs.getInt(key, 0)
}
