package com.prilania.android.business.common.rn

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** HTTP calls of the React Native modules on the given client; each call carries its tag for cancelRequest. */
class RnNetworkHelper(private val client: OkHttpClient) {

    interface INetworkListener {
        fun onSucceeded(response: Response)
        fun onFailed(error: String)
    }

    fun cancelRequest(tag: String?) {
        (client.dispatcher.queuedCalls() + client.dispatcher.runningCalls())
            .filter { it.request().tag() == tag }
            .forEach { it.cancel() }
    }

    fun get(url: String?, params: HashMap<String, Any>?, headers: Headers?, tag: String?, listener: INetworkListener) {
        val builder = url!!.toHttpUrl().newBuilder()
        params?.forEach { (k, v) -> builder.addQueryParameter(k, v.toString()) }
        send(Request.Builder().url(builder.build()), headers, tag, listener)
    }

    fun post(url: String?, json: String, headers: Headers?, tag: String?, listener: INetworkListener) =
        send(Request.Builder().url(url!!).post(json.toRequestBody(JSON)), headers, tag, listener)

    fun put(url: String?, json: String, headers: Headers?, tag: String?, listener: INetworkListener) =
        send(Request.Builder().url(url!!).put(json.toRequestBody(JSON)), headers, tag, listener)

    fun delete(url: String?, json: String, headers: Headers?, tag: String?, listener: INetworkListener) =
        send(Request.Builder().url(url!!).delete(json.toRequestBody(JSON)), headers, tag, listener)

    private fun send(builder: Request.Builder, headers: Headers?, tag: String?, listener: INetworkListener) {
        headers?.let { builder.headers(it) }
        client.newCall(builder.tag(tag).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = listener.onFailed(e.message ?: e.toString())

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) listener.onSucceeded(response)
                else response.use { listener.onFailed("HTTP ${it.code}") }
            }
        })
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
