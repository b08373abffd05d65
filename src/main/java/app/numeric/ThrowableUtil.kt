/*
 * Exposes Throwable.addSuppressed as a static call for Java callers.
 */
package app.numeric

object ThrowableUtil {
    @JvmStatic
    fun addSuppressed(exception: Throwable, suppressed: Throwable) {
        exception.addSuppressed(suppressed)
    }
}
