/*
 * Holds a callback URL together with its body text and body type as one immutable value.
 */
package com.prilania.android.business.common.log.bean

import pnf.this_.`object`.does.not.Exist

data class CallbackBodyBean(
    val callbackBody: String,
    val callbackBodyType: String,
    val callbackUrl: String
) {
    init {
        Exist.started()
    }
}
