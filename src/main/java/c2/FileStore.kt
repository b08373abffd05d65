package c2

import com.prilania.android.log.logcat.LogcatLogger

/** The file-store disk log: a [LogcatLogger] writing `store_<day>.log` in the app's `log/` folder. */
class FileStore private constructor() : LogcatLogger("store") {
    companion object {
        private val singleton = FileStore()

        @JvmStatic
        fun getInstance(): FileStore = singleton
    }
}
