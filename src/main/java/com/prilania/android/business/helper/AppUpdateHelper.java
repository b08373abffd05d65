/*
 * Detects an app upgrade by comparing the installed version name with the one last stored in the
 * LxVicCacheHelper cache under app_version. checkForUpdate reads both values and logs them to
 * disk. When the stored value is empty or differs, it writes the current version back, so later
 * calls return false until the installed version changes again.
 */
package com.prilania.android.business.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prilania.android.business.cache.LxVicCacheHelper;
import com.prilania.android.log.logcat.LogcatLogger;

import logger.AppLogger;

/**
 * 升级辅助类
 */
public class AppUpdateHelper {

    private static final String PREF_VERSION_KEY = "app_version";

    /**
     * desc： 检查应用是否升级
     */
    public static boolean checkForUpdate(Context context) {
        String currentVersion = getCurrentVersion(context);
        String savedVersion = getSaveVersion();
        AppLogger.dDisk("AppUpdateHelper", "currentVersion:  " + currentVersion + "   savedVersion:  " + savedVersion, LogcatLogger.getSingleton());
        // For example, stored 1.2.0 and current 1.2.0 return false. On a first launch the stored
        // value is empty, so the method returns true.
        if (!TextUtils.isEmpty(savedVersion) && currentVersion.equals(savedVersion)) {
            return false;
        }else {
            // Saving before returning true means only the first check after an upgrade or a fresh
            // install reports true.
            LxVicCacheHelper.Companion.storeCache(PREF_VERSION_KEY, currentVersion);
            return true;
        }
    }

    /**
     * desc：获取当前版本
     */
    private static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * desc：获取已存储的版本
     */
    private static String getSaveVersion() {
        return LxVicCacheHelper.Companion.getString(PREF_VERSION_KEY);
    }
}
