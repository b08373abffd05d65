package com.prilania.android.business.common.util

import com.prilania.android.reactnative.LXReactActivity
import com.prilania.android.util.android.LXActivityStackManage

/** Closes pages of the activity stack by the id React Native knows them by. */
object LXActivityStackManageUtil {
    /** Finishes the React Native page whose rnPageId is [pageId]; animType "none" (any case) asks for no exit animation. */
    @JvmStatic
    fun exitActivityByPageId(pageId: String?, animType: String?) {
        for (activity in LXActivityStackManage.getInstance().activities) {
            if (activity is LXReactActivity && activity.pageId == pageId) {
                activity.finish()
                if ("none".equals(animType, ignoreCase = true)) activity.overridePendingTransition(0, 0)
            }
        }
    }
}
