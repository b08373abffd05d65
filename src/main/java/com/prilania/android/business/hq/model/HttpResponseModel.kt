package com.prilania.android.business.hq.model

/**
 * An HTTP result the vehicle hands back (LXVehicleInfoKeyHttpResult): the request's id and body.
 */
data class HttpResponseModel(val id: String?, val responseBody: String?)
