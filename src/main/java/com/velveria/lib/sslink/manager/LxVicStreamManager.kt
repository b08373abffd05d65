package com.velveria.lib.sslink.manager

/** Minimal screen-stream manager ([sslink] completes it). */
class LxVicStreamManager private constructor() {
    /** A back key leaves the stream's full-screen view; nothing streams here. */
    fun onBackPressed() {
    }

    companion object {
        private val sInstance by lazy { LxVicStreamManager() }

        @JvmStatic
        fun getInstance(): LxVicStreamManager = sInstance
    }
}
