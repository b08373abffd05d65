/*
 * Finishes every tracked activity except the home class, using the singleton; JvmName sets the
 * class name Java callers see.
 */
@file:JvmName("LXActivityStackManageUtilKt")

package com.prilania.android.business.common.util

import com.prilania.android.util.android.LXActivityStackManage

/**
 * 关闭除Home页以外的页面
 */
fun LXActivityStackManage.exitActivitysExtraHome(){
    LXActivityStackManage.getInstance().finishActivityExclude(AppUtils.getHomeClassName())
}
