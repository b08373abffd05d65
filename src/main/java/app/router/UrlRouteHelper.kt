/*
 * Holds the URL rules the router relies on: a host check and two ways to extract route parameters.
 */
package app.router

import app.util.UrlUtils
import com.prilania.vic.app.RouterConfig
import okhttp3.HttpUrl

object UrlRouteHelper {


    fun getCompatParamsHttpUrl(httpUrl: HttpUrl, compatParamsStr: String): MutableMap<String, String?> {
        val map = mutableMapOf<String, String?>()
        val lastPathSegment = httpUrl.pathSegments.last()
        val prefix = UrlUtils.getPrefix(lastPathSegment)
        val params = compatParamsStr.split(",")
        val values = prefix.split("-")
        // Names and values are paired by index up to the shorter list. For example, with names
        // "id,type,page" and a prefix of "12-3", the map is id=12, type=3, and page is left out.
        for (index in 0 until values.size.coerceAtMost(params.size)) {
            map[params[index]] = values[index]
        }
        return map
    }

    fun getParamsHttpUrl(httpUrl: HttpUrl): MutableMap<String, String?> {
        val map = mutableMapOf<String, String?>()
        httpUrl.queryParameterNames.forEach {
            // For a repeated query name, queryParameter keeps only the first value.
            map[it] = httpUrl.queryParameter(it)
        }
        return map
    }

    fun isCompatMethodRoute(methodInfo: RouteMethodInfo) = !methodInfo.compatParams.isNullOrEmpty()

    fun isCompatPathUrl(httpUrl: HttpUrl, path: String, compatParams: String): Boolean {
        //尾路由模式 看url path 和 方法尾id
        if (compatParams.isNotEmpty()) {
            val lastPathSegment = UrlUtils.extName(httpUrl.encodedPath)
            if (lastPathSegment != null && ".${lastPathSegment}" == ".html") {
                // For example, path "/news/detail.html" against a URL path "/news/detail/12.html"
                // compares "/news/detail/12" with "/news/detail", so it matches.
                return httpUrl.encodedPath.replace(".html", "")
                    .indexOf(path.replace(".html", "")) == 0
            }
        }
        return false
    }

    fun isSupperUrl(urlInfo: HttpUrl?): Boolean {
        if (urlInfo == null) {
            return false
        }
        // Leading dots are trimmed and case is ignored, so ".example.com" matches "example.com"
        // and "m.example.com" but not "badexample.com". An empty configured host rejects every
        // URL.
        val baseHost = RouterConfig.HOST_URL.trimStart('.').lowercase()
        if (baseHost.isEmpty()) {
            return false
        }
        val host = urlInfo.host.lowercase()
        return host == baseHost || host.endsWith(".$baseHost")
    }
}
