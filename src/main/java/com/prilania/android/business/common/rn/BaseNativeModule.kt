/*
 * Base class for React Native bridge modules that gives subclasses routing to native screens,
 * tracking of page and event statistics, and one HTTP request entry that answers through a
 * Promise. request checks connectivity and its arguments, lazily builds one shared
 * RnNetworkHelper, prefixes the URL with ApiConfig.API_HOST and dispatches by method. get sends
 * params as a map, while put, post and delete send them as a JSON string. Each dispatched call
 * gets a listener from getRnNetworkListener that resolves the promise with the response body text
 * or rejects it with an error string. cancelRequest uses the same helper, so it only has an effect
 * once a request has built it.
 */
package com.prilania.android.business.common.rn

import android.content.Context
import com.jalsania.apigetway.ApiGateway
import com.prilania.android.util.android.NetworkUtils
import com.velveria.oc.m01.common.R
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableMap
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.router.RouterUtils
import com.prilania.android.business.common.util.LiVicTrackerUtil
import com.prilania.android.util.android.AppContextHolder
import json.JsonUtils
import logger.AppLogger
import okhttp3.Headers
import okhttp3.Response
import java.io.IOException
import java.util.Locale

abstract class BaseNativeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Starts as the React application context and is what routeToNative hands to the router.
     */
    protected var mContext: Context = reactContext
    /**
     * Null until the first request that passes the connectivity and null checks; after that the
     * same helper is reused.
     */
    private var mRnNetworkHelper: RnNetworkHelper? = null

    /**
     * 跳转原生界面，直接走统一路由服务
     */
    protected open fun routeToNative(route: String?) {
        RouterUtils.jumpByRoute(mContext, route)
    }

    /**
     * Cancels by tag through the shared helper; before any request has created the helper this
     * does nothing.
     */
    protected open fun cancelRequest(tag: String?) {
        if (mRnNetworkHelper != null) {
            mRnNetworkHelper!!.cancelRequest(tag)
        }
    }

    /**
     * Tracks one page view or one event from the JS params. A pageName key takes precedence, so
     * eventName is only read when pageName is absent. Tracking happens only when the matching
     * pageInfo or eventInfo map is present; otherwise nothing is sent but the callback still gets
     * true. Null params return without calling the callback, and any exception while reading or
     * tracking reports false.
     */
    protected open fun statistics(params: ReadableMap?, successCallback: Callback) {
        if (params == null) {
            return
        }
        try {
            val trackEventMap: HashMap<String, Any>?
            if (params.hasKey("pageName")) {
                val page = params.getString("pageName")
                var pageInfo: ReadableMap? = null
                if (params.hasKey("pageInfo")) {
                    pageInfo = params.getMap("pageInfo")
                }
                if (pageInfo != null) {
                    trackEventMap = pageInfo.toHashMap()
                    if (trackEventMap != null) {
                        LiVicTrackerUtil.getInstance().toTrackPage(page!!, trackEventMap)
                    }
                }
            } else if (params.hasKey("eventName")) {
                val eventName = params.getString("eventName")
                var eventInfo: ReadableMap? = null
                if (params.hasKey("eventInfo")) {
                    eventInfo = params.getMap("eventInfo")
                }
                if (eventInfo != null) {
                    trackEventMap = eventInfo.toHashMap()
                    if (trackEventMap != null) {
                        LiVicTrackerUtil.getInstance().toTrackEvent(eventName!!, trackEventMap)
                    }
                }
            }
            successCallback.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
            successCallback.invoke(false)
        }
    }

    /**
     * Rn统一请求入口
     *
     * @param url           请求url
     * @param method        请求Method
     * @param params        请求参数
     * @param tag           请求TAG
     * @param headersMap    请求headers
     * @param isAccessToken 是否带access_token
     * @param isEncrypt     是否加密请求参数
     * @param promise       请求回调
     */
    protected fun request(
        url: String?,
        method: String?,
        params: ReadableMap?,
        tag: String?,
        headersMap: ReadableMap?,
        isAccessToken: Boolean,
        isEncrypt: Boolean,
        promise: Promise?
    ) {
        // Rejects with the network error text when offline and sends nothing.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            //网络连接不可用提示
            promise?.reject(
                AppContextHolder.getContext()
                    .getString(R.string.net_error_tip)
            )
            return
        }
        // A null url or method returns here without resolving or rejecting the promise.
        if (url == null) {
            return
        }
        if (method == null) {
            return
        }
        // Built once with the gateway's RN HTTP client and then shared by every later call,
        // including cancelRequest.
        if (mRnNetworkHelper == null) {
            mRnNetworkHelper =
                RnNetworkHelper(ApiGateway.getApiGateway().getRnHttpClient())

        }
        //拼接BaseUrl
        val host = ApiConfig.API_HOST
        // Plain concatenation adds no separator, so a url of "/user/info" is appended directly
        // after API_HOST and must carry its own leading slash.
        val httpUrl = host + url
        // Method matching ignores case, so "GET" becomes "get"; only get, put, post and delete are
        // dispatched, and any other method rejects the promise.
        val httpMethod: String = method.lowercase(Locale.getDefault())
        // Headers are built from the JS map once and passed unchanged to whichever method is
        // dispatched.
        val headers: Headers = NativeModuleUtils.readableMapToHeaders(headersMap)
        when (httpMethod) {
            "get" -> {
                // GET is the only method that gives params to the helper as a map instead of a
                // JSON body; null params pass through as null.
                mRnNetworkHelper!!.get(
                    httpUrl, params?.toHashMap(),
                    headers, tag, getRnNetworkListener(promise)
                )
            }
            "put" -> {
                put(httpUrl, params, headers, tag, promise)
            }
            "post" -> {
                post(httpUrl, params, headers, tag, promise)
            }
            "delete" -> {
                delete(httpUrl, params, headers, tag, promise)
            }
            else -> {
                promise?.reject("Unsupported method: $method")
            }
        }
    }

    /**
     * Serializes params to JSON as the DELETE body; with null params, or a null serialization
     * result, an empty string is sent instead.
     */
    private fun delete(url: String?, params: ReadableMap?, headers: Headers, tag: String?, promise: Promise?) {
        var json: String? = null
        if (null != params) {
            json = JsonUtils.toJSONString(params.toHashMap())
        }
        if (null == json) {
            json = ""
        }
        mRnNetworkHelper!!.delete(url, json, headers, tag, getRnNetworkListener(promise))
    }

    /**
     * Same body handling as delete: the JSON of params, or an empty string when there is none.
     */
    private fun post(url: String?, params: ReadableMap?, headers: Headers, tag: String?, promise: Promise?) {
        //转化JsonString
        var json: String? = null
        if (null != params) {
            json = JsonUtils.toJSONString(params.toHashMap())
        }
        if (null == json) {
            json = ""
        }
        mRnNetworkHelper!!.post(url, json, headers, tag, getRnNetworkListener(promise))
    }

    /**
     * Same body handling as delete and post, sent as a PUT.
     */
    private fun put(url: String?, params: ReadableMap?, headers: Headers, tag: String?, promise: Promise?) {
        //转化JsonString
        var json: String? = null
        if (null != params) {
            json = JsonUtils.toJSONString(params.toHashMap())
        }
        if (null == json) {
            json = ""
        }
        mRnNetworkHelper!!.put(url, json, headers, tag, getRnNetworkListener(promise))
    }

    /**
     * Builds the callback that settles the promise for one request. On success the body is read
     * once as a string and resolved. A null body or an IOException while reading falls through to
     * a rejection with the get_data_error text. A null promise makes the success path return
     * before the body is touched. Failures reject with the message string the helper supplies.
     */
    protected fun getRnNetworkListener(promise: Promise?): RnNetworkHelper.INetworkListener {
        return object : RnNetworkHelper.INetworkListener {
            override fun onSucceeded(data: Response) {
                try {
                    if (promise == null) {
                        return
                    }
                    if (data.body != null) {
                        promise.resolve(data.body!!.string())
                        return
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    AppLogger.e("BaseNativeModule getRnNetworkListener onSucceeded error" + e.message)
                }
                promise!!.reject(AppContextHolder.getContext().getString(R.string.get_data_error))
            }

            override fun onFailed(data: String) {
                promise?.reject(data)
            }
        }
    }
}
