package com.prilania.vic.app

/**
 * The app's URL routes: the route delegates that MainApplication hands to app.router.Router, and
 * the host whose URLs they answer.
 */
class RouterConfig {

    /** Class names of the route delegates; Router.addRouterList instantiates each by name. */
    val routerList: List<String> = listOf("com.prilania.android.business.vehicle.router.MyPageRouter")

    companion object {
        /**
         * Host (and its subdomains) whose URLs are routed; a leading "." is allowed. A setting, like
         * the API hosts (system property vic.route.host); by default the web host's (ApiConfig), so
         * web routes (WEB_HOST + path) are routed.
         */
        @JvmStatic
        val HOST_URL: String
            get() = System.getProperty("vic.route.host", "127.0.0.1")
    }
}
