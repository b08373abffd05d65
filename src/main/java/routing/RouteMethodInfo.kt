package routing

import java.lang.reflect.Method

/**
 * One @RouterMapping handler found on a route delegate: its path, its tail-route parameter names
 * (empty or null for a plain route), the method and the object it is invoked on.
 */
class RouteMethodInfo(
    val path: String,
    val compatParams: String?,
    val method: Method,
    val delegate: Any
)
