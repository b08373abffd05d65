/*
 * Passes the route to the app Router and logs the route together with the value the jump call
 * returns.
 */
package com.prilania.android.business.common.router

import android.content.Context
import logger.AppLogger
import app.router.Router

object RouterUtils {

    @JvmStatic
    fun jumpByRoute(context: Context, route: String?) {
        AppLogger.d("jumpByRoute:$route,manager:${Router.jumpByRoute(context, route)}")
    }
}
