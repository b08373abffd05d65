/*
 * Default LogCapable that prints each message to standard output as the tag, a tab, then the
 * message.
 */
package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.LogCapable

class DefaultLogCapable: LogCapable {
    /**
     * isLocal is ignored, and d, e, i and w print identical lines, so levels cannot be told apart.
     */
    override fun d(tag: String, msg: String, isLocal: Boolean) {
        println("$tag\t$msg")
    }

    override fun e(tag: String, msg: String, isLocal: Boolean) {
        println("$tag\t$msg")
    }

    override fun i(tag: String, msg: String, isLocal: Boolean) {
        println("$tag\t$msg")
    }

    override fun w(tag: String, msg: String, isLocal: Boolean) {
        println("$tag\t$msg")
    }
}
