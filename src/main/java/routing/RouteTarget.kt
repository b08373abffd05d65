package routing

import android.content.Context
import app.router.UrlRouteHelper
import com.prilania.android.route.IRouterHandlerDelegate
import com.prilania.android.route.bean.RouterMapping
import okhttp3.HttpUrl

/**
 * Base of the route delegates: answers a URL with the subclass's @RouterMapping method whose path
 * equals the URL's path, else the first tail route (compatParams) whose path the URL starts with.
 */
abstract class RouteTarget : IRouterHandlerDelegate {

    private val mappings: List<Pair<RouterMapping, java.lang.reflect.Method>> by lazy {
        javaClass.methods.mapNotNull { m -> m.getAnnotation(RouterMapping::class.java)?.let { it to m } }
    }

    override fun findHandlerDelegate(context: Context, url: HttpUrl?): RouteMethodInfo? {
        if (url == null) return null
        val found = mappings.firstOrNull { it.first.path == url.encodedPath }
            ?: mappings.firstOrNull {
                UrlRouteHelper.isCompatPathUrl(url, it.first.path, it.first.compatParams)
            }
            ?: return null
        return RouteMethodInfo(found.first.path, found.first.compatParams, found.second, this)
    }
}
