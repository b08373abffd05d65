/*
 * Lets Java callers wrap a throwable as a failed Result and rethrow it.
 */
package app.numeric

object ResultUtil {
    @JvmStatic
    fun createFailure(e: Throwable): Any  = Result.failure<Any>(e)

    @JvmStatic
    fun throwOnFailure(any: Any?) {
        if (any is Result<*>){
            any.getOrThrow()
        }
    }
}
