/*
 * Serves native utilities to React Native: an app exit, network and device checks, logging, and
 * mainly HTTP requests through requestV2. A request first checks connectivity and creates a
 * RnNetworkHelper on the gateway's RN HTTP client the first time it is needed. It then prefixes
 * the path with API_HOST and sends it by method, passing GET data as a map and serializing other
 * bodies to JSON. Each call gets a listener from getRnNetworkListener that settles the JavaScript
 * promise from the HTTP response.
 */
package com.prilania.android.business.common.rn.module

import android.os.Handler

import com.jalsania.apigetway.ApiGateway
import com.prilania.android.util.android.NetworkUtils
import com.velveria.oc.m01.common.R
import com.facebook.fbreact.specs.NativeRNModuleSpec
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.rn.NativeModuleUtils
import com.prilania.android.business.common.rn.RnNetworkHelper
import com.jalsania.base.utils.DeviceUtils2 as DeviceUtils
import com.prilania.android.util.android.LXActivityStackManage
import com.prilania.android.util.android.AppContextHolder

import json.JsonUtils

import logger.AppLogger

import java.io.IOException
import java.util.Locale

import okhttp3.Headers
import okhttp3.Response

@ReactModule(name = "LXNativeRNModule")
class LXNativeRNModule(reactApplicationContext: ReactApplicationContext) : NativeRNModuleSpec(reactApplicationContext) {

    /**
     * Created lazily on the first requestV2 call and reused by every later request and
     * cancellation.
     */
    private var mRnNetworkHelper: RnNetworkHelper? = null


    override fun killApp() {
        // The no-argument Handler binds to the calling thread's Looper, and the app exits 500 ms
        // later.
        val handler = Handler()
        handler.postDelayed({ LXActivityStackManage.getInstance().exitApp() }, 500)
    }



    override fun isNetworkConnected(): Boolean = NetworkUtils.isNetworkConnected(AppContextHolder.getContext())

    override fun isHqPadDevice(): Boolean = DeviceUtils.isHqPad()



    /**
     * Before any requestV2 call the helper is null, so this does nothing.
     */
    override fun cancelRequest(tag: String?) {
        mRnNetworkHelper?.cancelRequest(tag)
    }

    override fun openPdf(map: ReadableMap?) {
    }


    override fun request(url: String?, method: String?, data: ReadableMap?, enableCookie: Boolean, needToken: Boolean, promise: Promise?) {
    }

    override fun requestV2(url: String?, method: String?, data: ReadableMap?, version: String?, common: ReadableMap?, enableCookie: Boolean, needToken: Boolean, promise: Promise?) {

        // Connectivity is checked before the arguments, so an offline call rejects even when url
        // or method is null.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            promise?.reject(AppContextHolder.getContext().getString(R.string.net_error_tip))
            return
        }
        // A null url or method returns here without sending anything.
        if (url == null || method == null) return
        if (mRnNetworkHelper == null) {
            mRnNetworkHelper = RnNetworkHelper(ApiGateway.getApiGateway().rnHttpClient)
        }
        // Plain concatenation with no slash added: for example, "/user/info" becomes API_HOST
        // followed by "/user/info".
        val fullUrl = ApiConfig.API_HOST + url
        // Method matching ignores case, so "POST" and "post" match alike; a method outside these
        // four rejects the promise.
        method.lowercase(Locale.getDefault()).let {
            // Headers come from the common map and are built once for whichever method is chosen.
            val httpHeaders = NativeModuleUtils.readableMapToHeaders(common)
            when (it) {
                "post" -> {
                    post(fullUrl, data, httpHeaders, version, promise)
                }
                "put" -> {
                    put(fullUrl, data, httpHeaders, version, promise)
                }
                "delete" -> {
                    delete(fullUrl, data, httpHeaders, version, promise)
                }
                "get" -> {
                    // GET hands the data to the helper as a HashMap, while the other methods
                    // serialize it to a JSON string.
                    mRnNetworkHelper?.get(fullUrl, data?.toHashMap(), httpHeaders, version, getRnNetworkListener(promise))
                }
                else -> {
                    promise?.reject("Unsupported method: $method")
                }
            }
        }
    }

    override fun startVibrate(senconds: Double) {

    }

    override fun getEnvironmentConfig(key: String?): String = ""

    override fun setDefault(key: String?, value: String?) {

    }

    override fun getDefault(key: String?): String = ""

    override fun showPickView(values: ReadableArray?, defValues: ReadableArray?, align: String?, wd: String?, callBack: Callback?) {
    }

    override fun picPreview(data: ReadableMap?, callback: Callback?) {
    }

    override fun popWeb(data: ReadableMap?) {
    }

    override fun log(msg: String?, level: String?) {
        // Only the exact string "1" logs at info level; any other value, null included, logs as a
        // warning.
        if ("1" == level) {
            AppLogger.i(msg)
        } else {
            AppLogger.w(msg)
        }

    }

    override fun openDemo() {
    }

    override fun wwwDomain(): String = ""



    /**
     * post, put and delete share one shape: non-null data is turned into a JSON string, and null
     * data becomes an empty string body.
     */
    private fun post(fullUrl: String, data: ReadableMap?, httpHeaders: Headers?, version: String?,
                     promise: Promise?) {
        val json = if (data != null) {
            JsonUtils.toJSONString(data.toHashMap())
        } else null
        mRnNetworkHelper?.post(fullUrl, json ?: "", httpHeaders, version, getRnNetworkListener(promise))
    }

    private fun put(fullUrl: String, data: ReadableMap?, httpHeaders: Headers?,
                    version: String?, promise: Promise?) {
        val json = if (data != null) {
            JsonUtils.toJSONString(data.toHashMap())
        } else null
        mRnNetworkHelper?.put(fullUrl, json ?: "", httpHeaders, version, getRnNetworkListener(promise))
    }

    private fun delete(fullUrl: String, data: ReadableMap?, httpHeaders: Headers?,
                       version: String?, promise: Promise?) {
        val json = if (data != null) {
            JsonUtils.toJSONString(data.toHashMap())
        } else null
        mRnNetworkHelper?.delete(fullUrl, json ?: "", httpHeaders, version, getRnNetworkListener(promise))
    }

    /**
     * On success, a readable body resolves the promise with its text, while a missing body or a
     * read IOException rejects it with the get_data_error string. On failure, the promise is
     * rejected with the helper's error text.
     */
    private fun getRnNetworkListener(promise: Promise?): RnNetworkHelper.INetworkListener {
        return  object : RnNetworkHelper.INetworkListener {
            override fun onSucceeded(response: Response) {
                try {
                    // Returning early on a null promise means the promise!! after the try block is
                    // reached only when the promise is non-null.
                    if (promise == null) return
                    response.body?.let {
                        // Reading the body with string() consumes it and can throw IOException,
                        // which is caught below.
                        promise.resolve(it.string())
                        return
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    AppLogger.e("BaseNativeModule getRnNetworkListener onSucceeded error${e.message}")
                }
                // No body, or reading it failed
                promise!!.reject(AppContextHolder.getContext().getString(R.string.get_data_error))
            }

            override fun onFailed(error: String) {
                promise?.reject(error)
            }
        }
    }

}
