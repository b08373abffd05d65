package com.prilania.android.download

import okhttp3.OkHttpClient

/** Minimal download manager ([miniapp] completes it): holds the client downloads use. */
object DownloadManager {
    @JvmStatic
    var client: OkHttpClient? = null
        private set

    @JvmStatic
    fun init(okHttpClient: OkHttpClient) {
        client = okHttpClient
    }
}
