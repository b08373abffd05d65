package com.prilania.android.business.common.rn

import com.facebook.react.bridge.ReadableMap
import okhttp3.Headers

object NativeModuleUtils {
    /** Each entry of the JS map becomes a header; null gives no headers. */
    @JvmStatic
    fun readableMapToHeaders(map: ReadableMap?): Headers {
        val builder = Headers.Builder()
        map?.toHashMap()?.forEach { (k, v) -> if (v != null) builder.add(k, v.toString()) }
        return builder.build()
    }
}
