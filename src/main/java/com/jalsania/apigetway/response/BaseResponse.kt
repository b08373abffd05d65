package com.jalsania.apigetway.response

/**
 * Minimal version written by [vehicle] for HqOtaInitCallback (the server's response envelope);
 * the owner's ([gateway]) class replaces it at merge.
 */
open class BaseResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
