package com.prilania.android.util.android

import android.os.Build

/** The installed app's package name and version, read from the package manager. */
object AppInfo {
    private fun packageInfo() = AppContextHolder.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0)
    }

    @JvmStatic
    fun getPackageName(): String = AppContextHolder.getContext().packageName

    @JvmStatic
    fun getAppVersionName(): String = packageInfo().versionName ?: ""

    @JvmStatic
    fun getAppVersionCode(): Long =
        packageInfo().let { if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong() }
}
