/*
 * Placeholder no-argument lambda whose every call throws NotImplementedError.
 */
package com.velveria.lib.vehicle.delegate

internal object NotImplementedLambda : () -> Unit {

    /**
     * The Nothing return type means a call never completes normally.
     */
    override fun invoke(): Nothing = invokeNotImplemented()

    private inline fun invokeNotImplemented(): Nothing {
        throw NotImplementedError("An operation is not implemented: ${"Not yet implemented"}")
    }
}
