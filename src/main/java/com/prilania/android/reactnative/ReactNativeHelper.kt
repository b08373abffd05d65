package com.prilania.android.reactnative

import com.facebook.react.ReactNativeHost

/**
 * Minimal version written by [vehicle] for HqOtaInitCallback; the owner's ([rn], or [start]'s
 * minimal one) replaces it at merge. No React Native host runs here.
 */
object ReactNativeHelper {
    @JvmStatic
    fun getReactNativeHost(): ReactNativeHost? = null
}
