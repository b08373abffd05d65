package com.velveria.lib.vehicle.model

/**
 * The library's result callback: success flag and result, the result may be null.
 */
abstract class CallbackFunParams2<in A, in B> {
    abstract fun callback(p0: A, p1: B?)
}
