package tracker

import logger.AppLogger

/** The app's event tracker (one class for tracker.EventTracker, track.EventTracker, tracker.TrackerEvents). */
class EventTracker private constructor() {
    fun toTrackerEvent(eventKey: String) {
        toTrackEvent(eventKey, emptyMap<String, Any?>())
    }

    fun toTrackEvent(eventKey: String, ext: Map<String, *>) {
        AppLogger.iTag("EventTracker", "$eventKey $ext")
    }

    companion object {
        private val sSingleton by lazy { EventTracker() }

        @JvmStatic
        fun getSingleton(): EventTracker = sSingleton
    }
}
