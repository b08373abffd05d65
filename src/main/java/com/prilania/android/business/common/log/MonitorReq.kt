/*
 * Holds an integer id and status together as an immutable value.
 */
package com.prilania.android.business.common.log

data class MonitorReq(
        val id:Int,
        val status:Int
)
