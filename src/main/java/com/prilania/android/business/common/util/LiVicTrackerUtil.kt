package com.prilania.android.business.common.util

import tracker.EventTracker

/** Page and event tracking asked for by React Native (statistics), recorded through the app's tracker. */
class LiVicTrackerUtil private constructor() {
    fun toTrackPage(pageName: String, params: HashMap<String, Any>) {
        EventTracker.getSingleton().toTrackPage(pageName, params)
    }

    fun toTrackEvent(eventName: String, params: HashMap<String, Any>) {
        EventTracker.getSingleton().toTrackEvent(eventName, params)
    }

    companion object {
        private val sInstance by lazy { LiVicTrackerUtil() }

        @JvmStatic
        fun getInstance(): LiVicTrackerUtil = sInstance
    }
}
