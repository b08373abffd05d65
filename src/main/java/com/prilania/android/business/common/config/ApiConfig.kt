package com.prilania.android.business.common.config

/**
 * The hosts the app calls. They are settings: the system properties vic.api.host, vic.web.host and
 * vic.web.account.host, defaulting to this machine (loopback), where runs and tests serve them.
 */
object ApiConfig {
    private const val LOCAL_HOST = "http://127.0.0.1:8080/"

    @JvmStatic
    val API_HOST: String
        get() = System.getProperty("vic.api.host", LOCAL_HOST)

    @JvmStatic
    val WEB_HOST: String
        get() = System.getProperty("vic.web.host", LOCAL_HOST)

    @JvmStatic
    fun getWebAccountHost(): String = System.getProperty("vic.web.account.host", WEB_HOST)
}
