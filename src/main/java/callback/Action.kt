package callback

/** A deferred piece of work, run once by RepeatingTask when its count is reached. */
fun interface Action {
    fun invoke()
}
