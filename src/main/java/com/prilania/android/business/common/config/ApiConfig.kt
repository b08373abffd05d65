package com.prilania.android.business.common.config

import com.prilania.android.business.common.util.EnvironmentUtils

/**
 * The hosts the app calls. They are settings: the system properties vic.api.host, vic.web.host and
 * vic.web.account.host, defaulting to this machine (loopback), where runs and tests serve them. A
 * setting for the current environment (e.g. vic.api.host.test) comes before the general one.
 */
object ApiConfig {
    private const val LOCAL_HOST = "http://127.0.0.1:8080/"

    private fun host(key: String, default: String): String =
        System.getProperty("$key.${EnvironmentUtils.getEnv()}") ?: System.getProperty(key, default)

    @JvmStatic
    val API_HOST: String
        get() = host("vic.api.host", LOCAL_HOST)

    @JvmStatic
    val WEB_HOST: String
        get() = host("vic.web.host", LOCAL_HOST)

    @JvmStatic
    fun getWebAccountHost(): String = host("vic.web.account.host", WEB_HOST)
}
