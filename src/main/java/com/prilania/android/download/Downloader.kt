package com.prilania.android.download

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a url to a file on OkHttp's threads: the body goes to "<path>.part" and is renamed to
 * the path when complete. The listener hears progress, then success with the path, or failure.
 */
class Downloader private constructor() {

    interface Listener {
        fun onFailure(message: String?)

        fun onSuccess(url: String?, filePath: String?)

        /** Percent done, when the size is known. */
        fun onProgress(progress: Int) {}
    }

    fun download(url: String, path: String, listener: Listener): Call {
        val call = DownloadManager.client().newCall(Request.Builder().url(url).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e.message ?: "download failure")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body
                    if (!it.isSuccessful || body == null) {
                        listener.onFailure("http ${it.code}")
                        return
                    }
                    val target = File(path)
                    val part = File("$path.part")
                    try {
                        target.parentFile?.mkdirs()
                        val total = body.contentLength()
                        var done = 0L
                        var lastPercent = -1
                        body.byteStream().use { input ->
                            part.outputStream().use { output ->
                                val buf = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buf)
                                    if (n < 0) break
                                    output.write(buf, 0, n)
                                    done += n
                                    val percent = if (total > 0) (done * 100 / total).toInt() else -1
                                    if (percent >= 0 && percent != lastPercent) {
                                        lastPercent = percent
                                        listener.onProgress(percent)
                                    }
                                }
                            }
                        }
                        target.delete()
                        if (!part.renameTo(target)) {
                            listener.onFailure("rename failure")
                            return
                        }
                    } catch (e: IOException) {
                        part.delete()
                        listener.onFailure(e.message ?: "write failure")
                        return
                    }
                    listener.onSuccess(url, path)
                }
            }
        })
        return call
    }

    companion object {
        @JvmStatic
        fun with(): Downloader = Downloader()
    }
}
