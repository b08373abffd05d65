package com.prilania.android.download

import okhttp3.OkHttpClient

/** Holds the HTTP client that downloads use; MainApplication hands it the gateway's download client. */
object DownloadManager {
    @JvmStatic
    var client: OkHttpClient? = null
        private set

    @JvmStatic
    fun init(okHttpClient: OkHttpClient) {
        client = okHttpClient
    }

    /** The client set by [init], or a plain one before that. */
    @JvmStatic
    fun client(): OkHttpClient = client ?: OkHttpClient().also { client = it }
}
