package com.velveria.lib.vehicle.model

/**
 * The library's one-value callback. `in T`: a callback that takes more (e.g. `InvokeError?`) fits
 * where one of a narrower type is asked for.
 */
abstract class CallbackFunParams1<in T> {
    abstract fun callback(p0: T)
}
