/*
 * Retry callback for pushing one cached tracking entry. On success it removes that entry from the
 * manager's cache and immediately starts the next retry. On failure it schedules another retry
 * after RETRY_GAP_TIME on mHandler, and schedules nothing when mHandler is null.
 */
package tracking

import app.file.SdkLogger

import java.io.IOException

import org.json.JSONException

class PushTrackManager {

    private class RetryCallback(
        private val manager: PushTrackManager,
        private val cacheBean: CacheBean
    ) :
        ResultCallback<String> {

        @Throws(IOException::class, JSONException::class)
        override fun onSuccess(data: String) {
            SdkLogger.d(manager.TAG, "retryPushTrack, onSuccess,cacheBean: $cacheBean")

            manager.removeCache(cacheBean)

            manager.startRetryPushTrack()
        }

        override fun onFail(message: String) {
            SdkLogger.d(manager.TAG, "retryPushTrack, onFail,cacheBean: $cacheBean")
            // 失败后延迟重试
            manager.mHandler?.postDelayed({ manager.startRetryPushTrack() }, manager.RETRY_GAP_TIME)
        }
    }
}
