package com.prilania.android.business.helper

/** Depth of the React Native page stack over the home page (1 = home); RN updates it. */
object StackDepthHelper {
    @Volatile
    private var stackDepth = 1

    @JvmStatic
    fun getStackDepth(): Int = stackDepth

    @JvmStatic
    fun updateStackDepth(depth: Int) {
        stackDepth = depth
    }
}
