/*
 * Connects the device to a Wi-Fi network and reports the outcome through a WifiConnectionListener.
 * connectToWifi rejects an empty SSID or passphrase, then saves a WifiConfiguration.
 * connectToNetwork also accepts open networks. Both then disconnect, enable the saved network and
 * reconnect. A separate path asks ConnectivityManager for a network matching a
 * WifiNetworkSpecifier.
 */
package com.prilania.android.business.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier

class WifiUtil(private val context: Context) {

    /**
     * Looked up once from the application context and reused by every WifiManager-based connect
     * method.
     */
    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private fun connectToWifiHotspot(
        ssid: String, passphrase: String,
        callback: WifiConnectionListener
    ) {
        val specifier: WifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(passphrase)
            .build()
        // Requests a Wi-Fi transport that is unrestricted and trusted and that matches the
        // specifier's SSID and WPA2 passphrase.
        val networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
        ).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED).setNetworkSpecifier(specifier).build()
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        connectivityManager.requestNetwork(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Binding routes this process's traffic over the new network before the
                    // listener hears of success.
                    connectivityManager.bindProcessToNetwork(network)
                    callback.onConnected()
                }

                override fun onUnavailable() {
                    callback.onFailed("Network unavailable")
                }
            }
        )
    }

    //旧版
    private fun connectToWifiOld(
        ssid: String, passphrase: String,
        callback: WifiConnectionListener
    ) {
        if (!wifiManager.isWifiEnabled) {
            callback.onFailed("WiFi is disabled")
            return
        }
        val wifiConfiguration = WifiConfiguration()
        // WifiConfiguration expects the SSID and key wrapped in double quotes, so MyNet is stored
        // as "MyNet".
        wifiConfiguration.SSID = "\"$ssid\""
        wifiConfiguration.preSharedKey = "\"$passphrase\""
        val netId = wifiManager.addNetwork(wifiConfiguration)
        // addNetwork returns -1 when the configuration cannot be saved, so nothing is enabled in
        // that case.
        if (netId == -1) {
            callback.onFailed("Failed to add network configuration")
            return
        }
        wifiManager.disconnect()
        wifiManager.enableNetwork(netId, true)
        wifiManager.reconnect()
        // onConnected fires as soon as reconnect is requested, not once the association is known
        // to have completed.
        callback.onConnected()
    }

    fun connectToNetwork(ssid: String?, preSharedKey: String?, callback: WifiConnectionListener) {
        val wifiConfig = WifiConfiguration()
        wifiConfig.SSID = "\"$ssid\""

        // A null or empty key marks the network as open with key management NONE; otherwise the
        // key is stored quoted.
        if (preSharedKey == null || preSharedKey.isEmpty()) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            wifiConfig.preSharedKey = "\"$preSharedKey\""
        }

        val netId = wifiManager.addNetwork(wifiConfig)
        if (netId == -1) {
            callback.onFailed("Failed to add network configuration")
            return
        }
        wifiManager.disconnect()
        wifiManager.enableNetwork(netId, true)
        wifiManager.reconnect()
        callback.onConnected()
    }

    fun connectToWifi(ssid: String?, passphrase: String?, callback: WifiConnectionListener) {
        // Both values must be non-empty here, so open networks have to go through connectToNetwork
        // instead.
        if (ssid.isNullOrEmpty() || passphrase.isNullOrEmpty()) {
            callback.onFailed("param is null")
            return
        }
        connectToWifiOld(ssid, passphrase, callback)

    }

    /**
     * Each public connect method calls exactly one of these per attempt.
     */
    interface WifiConnectionListener {
        fun onConnected()
        fun onFailed(errorMessage: String)
    }
}
