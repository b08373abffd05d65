/*
 * Brings a mini program bundle zip onto disk and installs its contents under
 * LocalMiniAppLoader.getBasePath()/bundleFile. loadFile maps the URL to a local file. If that file
 * already exists, it is MD5-checked and unzipped on an IO coroutine. Otherwise downLoadFile
 * fetches it with Downloader, runs the same checks in the download callback and reports to
 * MiniProgramTracker. Both paths go through unzipAndMove, which extracts into a temporary sibling
 * folder, verifies the signature, then keeps or replaces the target. The caller's listener hears
 * the outcome through onSuccess(url, outPath) or onFailure(message).
 */
package com.prilania.android.reactnative.miniprogram.util

import bundle.MiniProgramsBundleInfo
import com.prilania.android.download.Downloader
import com.prilania.android.download.FileDownloadUtils
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logger.AppLogger
import sign.SignChecker
import java.io.File

object MiniDownLoadBundle {
    @JvmStatic
    fun loadFile(
        miniProgramsBundleInfo: MiniProgramsBundleInfo,
        url: String,
        bundleFile: String,
        md5: String,
        listener: Downloader.Listener
    ) {
        // The try covers only work done before launch returns; the coroutine body runs later on
        // Dispatchers.IO, outside this catch.
        try {
            val file: File? = FileDownloadUtils.getFileFromUrl(url)
            if (file == null) {
                AppLogger.e("loadFile url:%s", url)
                listener.onFailure("url failure")
                return
            }
            if (file.exists()) {
                // On this path the listener is called from an IO dispatcher thread, not from the
                // caller's thread.
                GlobalScope.launch(Dispatchers.IO) {
                    //作下md5校验
                    if (!md5.isNullOrBlank()) {
                        val localMd5 = FileUtils.getFileMD5ToString(file.absolutePath)
                        // The comparison ignores case, so a local "AB12" matches an expected
                        // "ab12"; a blank expected md5 skips the check entirely.
                        if (localMd5 == null || !localMd5.lowercase().equals(md5.lowercase())) {
                            AppLogger.e(
                                "loadFile md5 fail %s,%s",
                                localMd5,
                                md5
                            )
                            listener.onFailure("md5 fail")
                            FileUtils.delete(file)
                            return@launch
                        }
                    }

                    //直接解压缩
                    val outPath = "${LocalMiniAppLoader.getBasePath()}/${bundleFile}"
                    val success = unzipAndMove(miniProgramsBundleInfo, file.absolutePath, outPath)
                    // The zip is removed whether or not unzipping succeeded.
                    FileUtils.delete(file)
                    if (success) {
                        listener.onSuccess(url, outPath)
                    } else {
                        listener.onFailure("unzip failure")
                    }
                }
            } else {
                //文件不存在 下载bundle新文件
                downLoadFile(miniProgramsBundleInfo, url, bundleFile, file, md5, listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure("download exception failure")
        }
    }

    private fun downLoadFile(
        bundleInfo: MiniProgramsBundleInfo,
        url: String,
        bundleFile: String,
        file: File,
        md5: String?,
        listener: Downloader.Listener
    ) {
        val downloadListener = object : Downloader.Listener {
            override fun onFailure(message: String?) {
                listener.onFailure(message)
                //下载失败上报
                MiniProgramTracker.rpDownloadFailure(bundleInfo.appName, url)
            }

            override fun onSuccess(url: String?, filePath: String?) {
                // Routed through this listener's own onFailure so that rpDownloadFailure is also
                // reported.
                if (filePath.isNullOrBlank()) {
                    onFailure("filePath failure")
                    return
                }
                //校验md5
                if (!md5.isNullOrBlank()) {
                    // MD5 is taken over the filePath that Downloader reports, while unzipping
                    // below reads file, the path handed to download().
                    val localMd5 = FileUtils.getFileMD5ToString(filePath)
                    if (localMd5 == null || !localMd5.lowercase().equals(md5.lowercase())) {
                        // Reports the failure through onFailure, which also calls rpDownloadFailure.
                        onFailure("md5 fail")
                        return
                    }
                }
                // Success is reported to the tracker before unzipping, so a later unzip failure
                // still counts as a successful download.
                MiniProgramTracker.rpDownloadSuccess(bundleInfo.appName, url)

                val outPath = "${LocalMiniAppLoader.getBasePath()}/${bundleFile}"
                //解压缩
                val success = unzipAndMove(bundleInfo, file.absolutePath, outPath)
                //原始文件删除
                FileUtils.delete(file)
                if (success) {
                    listener.onSuccess(url, outPath)
                } else {
                    listener.onFailure("unzip failure")
                }
            }
        }
        Downloader.with().download(url, file.absolutePath, downloadListener)
    }

    private fun unzipAndMove(
        bundleInfo: MiniProgramsBundleInfo,
        zipPath: String,
        targetPath: String
    ): Boolean {
        // Locks on the MiniDownLoadBundle object, so extractions and swaps from both paths run one
        // at a time.
        synchronized(this) {
            // A timestamp suffix gives a fresh sibling folder: target /base/app at time 12345
            // becomes /base/app_output12345. Deleting and then creating it makes extraction start
            // empty.
            val tempFile = File("${targetPath}_output${System.currentTimeMillis()}")
            FileUtils.delete(tempFile)
            FileUtils.createOrExistsDir(tempFile)
            val success: Boolean = ZipUtils.unzip(
                zipPath, null, tempFile.absolutePath
            )

            if (success) {
                val signPass = checkZipSign(tempFile.absolutePath)
                if (signPass) {
                    val targetFile = File(targetPath)
                    // Compares the files in both folders by path and MD5. When they are equal, the
                    // existing target is kept, the new copy is discarded, and the call still
                    // reports success.
                    val isSameLength = isSameLength(tempFile, targetFile)
                    if (isSameLength) {
                        AppLogger.i(
                            "MiniDownLoadBundle unzipAndMove ignore file:%s",
                            zipPath
                        )
                        FileUtils.delete(tempFile)
                        return true
                    } else {
                        FileUtils.delete(targetFile)
                        // The old target is deleted first, and the result is whatever renameTo
                        // returns, so a failed rename yields false with the target already gone.
                        return tempFile.renameTo(targetFile)
                    }
                } else {
                    AppLogger.e(
                        "MiniDownLoadBundle unzipAndMove checkFileSign failure file:%s",
                        zipPath
                    )
                    // A signature failure is reported with the app name and version before the
                    // extracted files are removed.
                    MiniProgramTracker.rpSignFailed(bundleInfo.appName, bundleInfo.version)
                    FileUtils.delete(tempFile)
                }
            }
            return false
        }
    }

    private fun checkZipSign(zipPath: String): Boolean {
        // Receives the extracted folder's path, not the zip, and checks it with the key from
        // LocalMiniAppLoader.
        return SignChecker(zipPath, LocalMiniAppLoader.getZipSignKey()).checkSign()
    }

    /* 判断新的file和源文件的内容 */
    private fun isSameLength(tempFile: File, targetFile: File): Boolean {
        // True only when the target exists and both folders map the same relative paths to equal
        // MD5 strings. One extra or changed file makes it false, and two empty folders compare
        // equal.
        val isTempFile: Boolean = targetFile.exists() && filesMd5(tempFile).equals(filesMd5(targetFile))
        return isTempFile
    }

    /**
     * Walks subfolders too and keys each regular file by its path relative to dir, such as
     * img/x.png, so identical trees compare equal whatever their root.
     */
    private fun filesMd5(dir: File): Map<String, String> =
        dir.walk().filter { it.isFile }.associate { it.relativeTo(dir).path to FileUtils.getFileMD5ToString(it) }
}
