package routing

import java.lang.reflect.Method

/** One route: the handler method, its object and the path it serves ([routes] completes it). */
class RouteMethodInfo(val path: String, val compatParams: String?, val method: Method, val delegate: Any)
