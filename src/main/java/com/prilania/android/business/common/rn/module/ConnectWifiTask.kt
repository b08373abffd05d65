package com.prilania.android.business.common.rn.module

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.facebook.react.bridge.Callback

/** Joins the Wi-Fi network ssid/pwd; the callback gets the ssid on success, else "0", once. */
class ConnectWifiTask(
    private val activity: Activity,
    private val ssid: String?,
    private val pwd: String?,
    private val callback: Callback?,
    private var isCallback: Boolean
) : Runnable {
    @Suppress("DEPRECATION")
    override fun run() {
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val config = WifiConfiguration().apply {
            SSID = "\"$ssid\""
            preSharedKey = "\"$pwd\""
        }
        val id = wifi.addNetwork(config)
        val connected = id != -1 && wifi.enableNetwork(id, true)
        if (isCallback) return
        isCallback = true
        callback?.invoke(if (connected) ssid else "0")
    }
}
