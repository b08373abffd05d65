/*
 * Static helpers that build a Pair and flatten a same-typed Pair or Triple into a list in
 * component order.
 */
package app.numeric

object TupleUtil {
    @JvmStatic
    fun <A, B> to(a: A, b: B): Pair<A, B> {
        return Pair(a, b)
    }
    @JvmStatic
    fun <T> toList(pair: Pair<T, T>): List<T> {
        return listOf(pair.first, pair.second)
    }
    @JvmStatic
    fun <T> toList(triple: Triple<T, T, T>): List<T> {
        return listOf(triple.first, triple.second, triple.third)
    }

}
