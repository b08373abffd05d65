/*
 * Starts coroutines so that they can be cancelled. Each overload either creates a continuation or
 * takes one already created, wraps it with the context's interceptor and resumes it with Unit
 * through resumeCancellableWith. All three go through runSafely, which hands any throwable from
 * that startup step to the given completion and then rethrows it.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runSafely(completion) {
        // intercepted() makes the first resumption go through the dispatcher instead of running
        // directly on the calling thread.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(
            Unit))
    }



fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    runSafely(completion) {
        // The receiver becomes `this` inside the block, and onCancellation is passed on to
        // resumeCancellableWith.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    }

/**
 * The receiver is already a created continuation, so it is only intercepted and resumed, and
 * failures go to fatalCompletion.
 */
fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
    runSafely(fatalCompletion) {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }


private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // Fatal exception in coroutine machinery itself
        completion.resumeWithException(e)
    }
}

/**
 * Returns Nothing: the completion gets the failure, and the caller still sees the exception.
 */
private fun Continuation<*>.resumeWithException(exception: Throwable): Nothing {
    resumeWith(Result.failure(exception))
    throw exception
}
