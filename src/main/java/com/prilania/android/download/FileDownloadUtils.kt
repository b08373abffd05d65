package com.prilania.android.download

import com.prilania.android.util.android.AppContextHolder
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File

/** Where a downloaded url is kept: the app's cache, "download/<hash>_<last path segment>". */
object FileDownloadUtils {
    @JvmStatic
    fun getFileFromUrl(url: String?): File? {
        val httpUrl = url?.toHttpUrlOrNull() ?: return null
        val name = httpUrl.pathSegments.lastOrNull { it.isNotEmpty() } ?: "file"
        val dir = File(AppContextHolder.getContext().cacheDir, "download")
        return File(dir, "${Integer.toHexString(url.hashCode())}_$name")
    }
}
