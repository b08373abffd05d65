package com.prilania.android.util.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The device's network state, from ConnectivityManager. */
object NetworkUtils {
    private fun capabilities(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean =
        context != null && capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

    @JvmStatic
    fun isConnected(): Boolean = isNetworkConnected(AppContextHolder.getContext())

    @JvmStatic
    fun isWifiNetworkAvailable(context: Context?): Boolean =
        context != null && capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** "wifi", "mobile", "ethernet", "other" or "none". */
    @JvmStatic
    fun networkType(context: Context?): String {
        val caps = context?.let { capabilities(it) } ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
