package com.prilania.vic.app

/** The app's route handlers for app.router.Router ([routes] fills the list). */
class RouterConfig {
    val routerList: List<String> = listOf("com.prilania.android.business.vehicle.router.MyPageRouter")

    companion object {
        /** Host suffix of the URLs the router handles. */
        const val HOST_URL = ".vehicle-app.example"
    }
}
