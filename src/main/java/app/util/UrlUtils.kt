package app.util

/** Minimal URL name helpers ([routes] completes it). */
object UrlUtils {
    /** The file name before its last '.', e.g. "12-3" for "12-3.html". */
    @JvmStatic
    fun getPrefix(name: String): String = name.substringAfterLast('/').substringBeforeLast('.')

    /** The extension after the last '.', or null when there is none. */
    @JvmStatic
    fun extName(path: String): String? = path.substringAfterLast('/').let { if ('.' in it) it.substringAfterLast('.') else null }
}
