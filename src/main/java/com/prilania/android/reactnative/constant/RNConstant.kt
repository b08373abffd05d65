package com.prilania.android.reactnative.constant

object RNConstant {
    /** The bridge (old architecture) runs the pages; the new one would need its native libraries. */
    @JvmStatic
    val IS_NEW_ARCHITECTURE_ENABLED = false
}
