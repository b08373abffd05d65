package com.prilania.android.business.log

import com.prilania.android.log.logcat.LogcatLogger

/** The business disk log: a [LogcatLogger] writing `business_<day>.log` in the app's `log/` folder. */
class Disk private constructor() : LogcatLogger("business") {
    companion object {
        private val singleton = Disk()

        @JvmStatic
        fun getSingleton(): Disk = singleton
    }
}
