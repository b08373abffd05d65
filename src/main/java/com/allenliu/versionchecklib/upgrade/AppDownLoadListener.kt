package com.allenliu.versionchecklib.upgrade

/** Progress and outcome of the APK download. */
interface AppDownLoadListener {
    fun downloadCanceled()

    fun downloadFailed()

    fun downloadRestarted()

    fun downloadResumed()

    fun downloadPaused()

    fun onProgressChanged(rate: Float, progress: Int)

    fun downloadComplete()
}
