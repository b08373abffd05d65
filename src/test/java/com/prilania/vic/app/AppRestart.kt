package com.prilania.vic.app

import com.jalsania.apigetway.utils.ApiUtils
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.fed.sdk.track.LiTrack
import com.prilania.fed.sdk.track.data.save.db.DbParams
import com.prilania.fed.sdk.track.manager.FedTrackApiManager
import com.prilania.fed.sdk.track.realtime.RealTimeUpload
import com.prilania.fed.sdk.track.FedTrackDBDataHelper
import org.robolectric.util.ReflectionHelpers

/**
 * A new start of the app in this process: the tracking SDK's and the gateway's singletons outlive
 * an earlier test's app, so they are dropped before MainApplication.onCreate runs again.
 */
fun restartApp(app: MainApplication) {
    for ((c, f) in listOf(LiTrack::class.java to "sInstance", FedTrackDBDataHelper::class.java to "sInstance", DbParams::class.java to "sInstance",
            FedTrackApiManager::class.java to "sInstance", RealTimeUpload::class.java to "realTimeUpload", ApiUtils::class.java to "preferencesHelper")) {
        ReflectionHelpers.setStaticField(c, f, null)
    }
    ReflectionHelpers.setField(CommonDataManager.getInstance(), "api", null)
    app.onCreate()
}
