/*
 * Finds the "android_main" entry among mini program data with BundleInfoFinder. It acts on that
 * entry only when VersionComparator.comparatorGreaterThanVersionName accepts the entry's version
 * against the app's version name. checkDownloadAndroidMain starts a download through
 * MiniProgramService when the bundle file is not yet on disk. getMiniProgramsBundleInfo reads the
 * local entries and returns the info only when the file is already present. Download results are
 * only logged by BundleInfoCallback.
 */
package com.prilania.android.reactnative.miniprogram.service

import bundle.MiniProgramsBundleInfo
import com.prilania.android.reactnative.bean.MiniProgramsData
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.android.reactnative.miniprogram.util.VersionComparator
import com.prilania.android.util.android.AppInfo
import com.blankj.utilcode.util.FileUtils
import logger.AppLogger

//android_main Bundle单独下载
class MiniAndroidMainService {
    /**
     * Keeps the requested bundle info only for logging; neither outcome changes any state.
     */
    class BundleInfoCallback(
        private val bundleInfo: MiniProgramsBundleInfo,
    ) : MiniProgramService.Callback {
        override fun onSuccess(
            bundleInfo: MiniProgramsBundleInfo,
            trackerInfo: MiniProgramService.TrackerInfo
        ) {
            // Here bundleInfo is the callback parameter, which shadows the constructor property,
            // so the logged value is the one passed to onSuccess.
            AppLogger.i("MiniAndroidMain downLoadBundleInfo onSuccess:$bundleInfo")
        }

        override fun onFailure() {
            // No parameter is in scope here, so this logs the bundle info given to the
            // constructor.
            AppLogger.i("MiniAndroidMain downLoadBundleInfo onFailure:$bundleInfo")
        }
    }

    private fun downloadBundle(bundleInfo: MiniProgramsBundleInfo) {
        AppLogger.i("MiniAndroidMain downLoadBundleInfo bundleInfo:$bundleInfo")
        val miniProgramService = MiniProgramService()
        miniProgramService.downLoadBundleInfo(
            bundleInfo,
            BundleInfoCallback(bundleInfo)
        )
    }

    /* 检查是否下载android_main Bundle */
    fun checkDownloadAndroidMain(miniProgramData: List<MiniProgramsData>?) {
        val bundleInfo: MiniProgramsBundleInfo? = BundleInfoFinder().getBundleInfo(
            miniProgramData,
            "android_main"
        )
        if (bundleInfo == null) {
            AppLogger.d("checkDownloadAndroidMain bundleInfo is null")
            return
        }
        val currentVersion = AppInfo.getAppVersionName()
        if (!VersionComparator.comparatorGreaterThanVersionName(
                bundleInfo.version,
                currentVersion
            )
        ) {
            AppLogger.d(
                "checkDownloadAndroidMain comparatorGreaterThanVersionName false: %s,%s",
                bundleInfo.version,
                currentVersion
            )
            return
        }
        // A file already at bundlePath means the bundle is on disk, so no new download starts.
        val isFileExists: Boolean = FileUtils.isFileExists(bundleInfo.bundlePath)
        if (isFileExists) {
            return
        }
        downloadBundle(bundleInfo)
    }

    /* 获取本地数据中的android_main Bundle */
    fun getMiniProgramsBundleInfo(): MiniProgramsBundleInfo? {
        // 加载本地的jsBundlePath 的数据
        val miniProgramData = LocalMiniAppLoader.getLocalMiniAppEntryName()
        val bundleInfo: MiniProgramsBundleInfo? = BundleInfoFinder().getBundleInfo(
            miniProgramData,
            "android_main"
        )
        if (bundleInfo == null) {
            AppLogger.d("getMiniProgramsBundleInfo bundleInfo is null")
            return null
        }
        val currentVersion = AppInfo.getAppVersionName()
        if (!VersionComparator.comparatorGreaterThanVersionName(
                bundleInfo.version,
                currentVersion
            )
        ) {
            AppLogger.d(
                "getMiniProgramsBundleInfo comparatorGreaterThanVersionName false: %s,%s",
                bundleInfo.version,
                currentVersion
            )
            return null
        }
        // Passing the version check is not enough: null is returned unless the bundle file also
        // exists at bundlePath.
        val isFileExists: Boolean = FileUtils.isFileExists(bundleInfo.bundlePath)
        if (isFileExists) {
            return bundleInfo
        }
        return null
    }
}
