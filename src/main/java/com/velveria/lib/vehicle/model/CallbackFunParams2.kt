package com.velveria.lib.vehicle.model

/** A two-argument result callback of the vehicle library. */
abstract class CallbackFunParams2<in A, in B> {
    abstract fun callback(p0: A, p1: B?)
}
