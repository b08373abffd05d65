/*
 * Resolves the app's storage roots. It prefers the app-specific directory on external storage when
 * that storage is mounted, and otherwise falls back to internal storage. Both functions take the
 * context from AppContextHolder, so that holder must be set before either is called.
 */
package com.prilania.android.util.android

import android.content.Context
import android.os.Environment

object StorageDirs {

    /**
     * 用于放缓存的路径，默认情况下会放在sdcard内(Android/data/包名/files/cache)
     */
    @JvmStatic
    fun getContextCacheDir(): String {
        val context: Context = AppContextHolder.getContext()
        var dir: String
        // getExternalFilesDir can still return null when storage is mounted, and that case also
        // leads to the internal fallback below.
        val externalFilesDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)
        } else {
            null
        }
        dir = if (externalFilesDir != null) {
            externalFilesDir.absolutePath + "/cache"
        } else {
            // On fallback the internal cacheDir is returned as-is, with no "/cache" suffix.
            context.cacheDir.absolutePath
        }
        return dir
    }

    /**
     * 用于放非缓存的文件（需要长期存储的）
     */
    @JvmStatic
    fun getContextFilesDir(): String {
        val context: Context = AppContextHolder.getContext()
        var dir: String
        val externalFilesDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)
        } else {
            null
        }
        dir = if (externalFilesDir != null) {
            externalFilesDir.absolutePath
        } else {
            // Falls back to internal filesDir in the same two cases as the cache path.
            context.filesDir.absolutePath
        }
        return dir
    }

}
