package app.util

/**
 * File-name parts of a URL path, as UrlRouteHelper reads them.
 */
object UrlUtils {

    /** The last path segment without its extension: "/a/12-3.html" and "12-3.html" give "12-3". */
    @JvmStatic
    fun getPrefix(path: String): String = path.substringAfterLast('/').substringBeforeLast('.')

    /** The extension of the last path segment without the dot ("html"), or null when it has none. */
    @JvmStatic
    fun extName(path: String): String? {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else null
    }
}
