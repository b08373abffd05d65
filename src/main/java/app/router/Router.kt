/*
 * Sends URLs to route methods that handler delegates provide. jumpByRoute parses the URL and
 * accepts it only when its host matches the configured host. It first looks the path up in
 * routeCache, and on a miss asks the delegates in the order they were added. The matched method is
 * called by reflection with the delegate, the context, the raw URL string and a parameter map.
 * Compat routes take their values from the last path segment, so they are never cached.
 */
package app.router

import android.content.Context
import logger.AppLogger
import com.prilania.android.route.IRouterHandlerDelegate
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// apk 默认路由注册
object Router {

    private val routeCache = mutableMapOf<String, RouteMethodInfo>()

    private val handlerDelegates = mutableListOf<IRouterHandlerDelegate>()

    // 根据url 查找路由
    private fun findRouteHandler(context: Context, url: HttpUrl): RouteMethodInfo? {
        // The first delegate that returns a non-null route wins, so the order of registration
        // decides between overlapping routes.
        for (handlerDelegate in handlerDelegates) {
            val routeMethodInfo = handlerDelegate.findHandlerDelegate(context, url)
            if (routeMethodInfo != null) {
                // A compat route's path holds values that change from one URL to the next, so a
                // cache entry keyed by path would not be reused.
                if (!UrlRouteHelper.isCompatMethodRoute(routeMethodInfo)) {
                    routeCache[routeMethodInfo.path] = routeMethodInfo
                }
                return routeMethodInfo
            }
        }
        return null
    }

    /**
     * 添加路由处理器
     */
    @JvmStatic
    fun addRouterHandler(handlerDelegate: IRouterHandlerDelegate) {
        handlerDelegates.add(handlerDelegate)
    }

    /**
     * APK扫描注册
     */
    @JvmStatic
    fun addRouterList(list: List<String>) {
        list.forEach {
            try {
                // Each class needs a no-argument constructor and must implement
                // IRouterHandlerDelegate. A failing entry is logged and skipped, so the rest still
                // register.
                addRouterHandler(Class.forName(it).newInstance() as IRouterHandlerDelegate)
            } catch (e: Exception) {
                AppLogger.e("addRouterList ${e.message}", tr = e)
            }
        }
    }

    private fun buildParams(url: HttpUrl, compatParams: String?): MutableMap<String, String?> {
        // A non-empty compatParams means the values come from the path. Otherwise they come from
        // the query string.
        return if (!compatParams.isNullOrEmpty()) {
            UrlRouteHelper.getCompatParamsHttpUrl(url, compatParams)
        } else {
            UrlRouteHelper.getParamsHttpUrl(url)
        }
    }

    /**
     * 执行 method
     */
    private fun invokeRoute(
        methodInfo: RouteMethodInfo,
        context: Context,
        url: String?,
        params: Map<String, String?>
    ): Boolean {
        try {
            methodInfo.method.apply {
                isAccessible = true
                // The delegate is the receiver, and the method must accept (Context, String?, Map)
                // in that order.
                invoke(methodInfo.delegate, context, url, params)
            }
            return true
        } catch (e: Exception) {
            // The exception is swallowed here, and false reports the failure.
            e.printStackTrace()
        }
        return false
    }

    // 跳转 返回是自己处理 还是不处理
    @JvmStatic
    fun jumpByRoute(context: Context, url: String?): Boolean {
        // A null or unparseable URL falls through and returns false.
        val urlInfo = url?.toHttpUrlOrNull()
        if (urlInfo != null && UrlRouteHelper.isSupperUrl(urlInfo)) {
            var methodInfo: RouteMethodInfo? = routeCache[urlInfo.encodedPath]
            if (methodInfo == null) {
                methodInfo = findRouteHandler(
                    context,
                    urlInfo
                )
                if (methodInfo != null && !UrlRouteHelper.isCompatMethodRoute(methodInfo)) {
                    routeCache[methodInfo.path] = methodInfo
                }
            }
            if (methodInfo != null) {
                AppLogger.d("Router", "走新路由: ${methodInfo.delegate.javaClass.name}")
                invokeRoute(
                    methodInfo, context, url,
                    buildParams(urlInfo, methodInfo.compatParams)
                )
                // true means a route matched and was dispatched.
                return true
            }
        }
        return false
    }
}
