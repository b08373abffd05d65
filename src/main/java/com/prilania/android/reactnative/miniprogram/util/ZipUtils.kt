/*
 * Wraps zip4j's ZipFile, imported as ZipArchive, to extract archives and to build AES-encrypted
 * ones. Each method returns false instead of throwing, both on a null or empty path or list and
 * when zip4j throws. A null password is passed on as a null char array, and logs show only whether
 * a password was given. unzipSync runs unzip inside a cold Flow.
 */
package com.prilania.android.reactnative.miniprogram.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logger.AppLogger
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.ZipFile as ZipArchive
import java.io.File

object ZipUtils {
    @JvmStatic
    fun unzipSync(zipPath: String?, password: String?, outPath: String?): Flow<Boolean> {
        // Nothing runs until the flow is collected; each collection checks the arguments again and
        // emits one Boolean.
        return flow {
            coroutineScope {
                if (zipPath.isNullOrEmpty() || outPath.isNullOrEmpty()) {
                    AppLogger.d("ZipUtils unzipSync error:$zipPath,password:${if (password == null) "null" else "***"},outPath:$outPath")
                    emit(false)
                    return@coroutineScope
                }
                // Only the extraction moves to Dispatchers.IO; emit stays in the collector's
                // context, as Flow requires.
                val result = withContext(Dispatchers.IO) {
                    unzip(zipPath, password, outPath)
                }
                emit(result)
            }
        }
    }

    /* 解压到指定路径 */
    @JvmStatic
    fun unzip(zipPath: String?, password: String?, outPath: String?): Boolean {
        if (zipPath.isNullOrEmpty() || outPath.isNullOrEmpty()) {
            AppLogger.d("ZipUtils unzip error:$zipPath,password:${if (password == null) "null" else "***"},outPath:$outPath")
            return false
        }
        return try {
            val initPassword: CharArray? = password?.toCharArray()
            val zip = ZipArchive(zipPath, initPassword)
            zip.extractAll(outPath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /* 加密文件 */
    @JvmStatic
    fun zipFiles(zipPath: String?, password: String?, fileList: List<File>?): Boolean {
        if (zipPath.isNullOrEmpty() || fileList.isNullOrEmpty()) {
            AppLogger.d("ZipUtils unzip error:$zipPath,password:${if (password == null) "null" else "***"},fileList:$fileList")
            return false
        }
        return try {
            val initPassword: CharArray? = password?.toCharArray()
            val zip = ZipArchive(zipPath, initPassword)
            // Entries are encrypted with AES per createZipParameters, so zip4j needs a non-empty
            // password; a null or empty one makes it throw, and false is returned.
            zip.addFiles(fileList, createZipParameters())
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /* 加密文件夹 */
    @JvmStatic
    fun zipFolder(outPath: String?, password: String?, zipFolder: String?): Boolean {
        if (outPath.isNullOrEmpty() || zipFolder.isNullOrEmpty()) {
            AppLogger.d("ZipUtils unzip error:$outPath,password:${if (password == null) "null" else "***"},zipFolder:$zipFolder")
            return false
        }
        return try {
            val initPassword: CharArray? = password?.toCharArray()
            val zip = ZipArchive(outPath, initPassword)
            // The same password rule as zipFiles applies here, since it uses the same AES
            // parameters.
            zip.addFolder(File(zipFolder), createZipParameters())
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun createZipParameters(): ZipParameters {
        // A fresh parameters object is built per call; only encryption is set, and other fields
        // keep zip4j's defaults.
        val parameters: ZipParameters = ZipParameters()
        // 设置文件是否被加密为 ZIP 文件
        parameters.isEncryptFiles = true
        // 设置加密文件的方法
        parameters.setEncryptionMethod(EncryptionMethod.AES)
        return parameters
    }
}
