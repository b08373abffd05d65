/*
 * Checks URL hosts against domain suffixes and exposes a semicolon-separated list of allowed host
 * suffixes.
 */
package com.prilania.android.view.webview

import androidx.annotation.Keep

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object WebHostUtil {
    @Keep
    var hostsConfig: String = ".vehicle-app.example;.vehicle-insurance.example"

    /**
     * Splits hostsConfig on ';' and drops empty pieces. It runs once, on the first getHosts call,
     * so later changes to hostsConfig are not picked up.
     */
    private var hostsLazy = lazy {
        ArrayList<String>().apply {
            hostsConfig.split(";").forEach {
                if (it.isNotEmpty()) {
                    add(it)
                }
            }
        }
    }


    private val hostsValue by hostsLazy

    @JvmStatic
    fun isUrlHost(urlStr: String?, hostSuffix: String?): Boolean {
        val host = urlStr?.toHttpUrlOrNull()?.host
        if (host == null || hostSuffix.isNullOrEmpty()) {
            return false
        }
        var suffix = hostSuffix ?: return false
        if (!suffix.startsWith(".")) {
            suffix = ".$suffix"
        }
        // A dot is prefixed to both sides so that whole labels must match. Suffix "example.com"
        // matches "example.com" and "a.example.com", but not "badexample.com".
        return ".$host".endsWith(suffix)
    }

    fun getHosts(): List<String> = hostsValue
}
