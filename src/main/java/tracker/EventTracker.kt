package tracker

import com.prilania.fed.sdk.track.LiTrack
import logger.AppLogger

/**
 * The app's event tracker (one class for tracker.EventTracker, track.EventTracker, tracker.TrackerEvents):
 * hands each event and page on to the tracking SDK, which stores and sends it like its own.
 */
class EventTracker private constructor() {
    fun toTrackerEvent(eventKey: String) {
        toTrackEvent(eventKey, emptyMap<String, Any?>())
    }

    fun toTrackEvent(eventKey: String, ext: Map<String, *>) {
        AppLogger.iTag("EventTracker", "$eventKey $ext")
        LiTrack.sharedInstance()?.eventTrack(eventKey, HashMap<String, Any?>(ext))
    }

    fun toTrackPage(pageName: String, ext: Map<String, *>) {
        AppLogger.iTag("EventTracker", "$pageName $ext")
        LiTrack.sharedInstance()?.pageTrack(pageName, HashMap<String, Any?>(ext), null, null, 0)
    }

    companion object {
        private val sSingleton by lazy { EventTracker() }

        @JvmStatic
        fun getSingleton(): EventTracker = sSingleton
    }
}
