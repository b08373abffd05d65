/*
 * Writes log lines under one shared Android tag, prefixed with the caller's tag; d output appears
 * only while isDebug is true.
 */
package app.file

import android.util.Log

object SdkLogger {
    private var debug: Boolean = false
    var isDebug: Boolean
        get() = debug
        set(value) {
            debug = value
        }


    fun i(tag: String, msg: String) {
        Log.i("DataCenterSdk", "$tag: $msg")
    }
    fun e(tag: String, msg: String) {
        Log.e("DataCenterSdk", "$tag: $msg")
    }
    fun d(tag: String, msg: String){
        if (!debug) return
        // Debug messages go out at info level.
        Log.i("DataCenterSdk", "$tag: $msg")
    }
}
