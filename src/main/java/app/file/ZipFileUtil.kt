/*
 * Packs files into a zip archive, supplies an app-private folder for such archives, and reads and
 * formats file creation times. Call init with a Context before getTempZipFileDir; until then there
 * is no files directory and that method returns an empty string.
 */
package app.file

import android.content.Context
import android.os.Build
import com.prilania.datacentersdk.common.Constants
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipFileUtil {
    private var appContext: Context? = null
    val ZIP_DIR = "dc_remote_zip"

    val TAG = "CustomUtil"

    fun init(context: Context) {
        appContext = context
    }

    fun zipFiles(targetFiles: List<File>, zipFilePath: String): Boolean {
        SdkLogger.d(TAG, "zipFiles, targetFiles: $targetFiles, zipFilePath: $zipFilePath")
        try {
            val zipFile = File(zipFilePath)
            if (zipFile.exists()) {
                // Any old archive at the path is replaced, so entries never mix with a previous
                // run.
                zipFile.delete()
            }
            zipFile.createNewFile()
            ZipOutputStream(FileOutputStream(zipFile)).use { zipOutputStream ->
                for (pic in targetFiles) {
                    // Entries are named by file name alone, so two inputs with the same name make
                    // putNextEntry throw, which ends in the catch and returns false.
                    zipOutputStream.putNextEntry(ZipEntry(pic.name))
                    pic.inputStream().use {
                        it.copyTo(zipOutputStream)
                    }
                    zipOutputStream.flush()
                    zipOutputStream.closeEntry()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getTempZipFileDir(): String {
        val filesDir = appContext?.filesDir ?: return ""
        val appDir = File(filesDir, ZIP_DIR)
        // The folder is created on first use.
        if (!appDir.exists()) appDir.mkdirs()
        return appDir.absolutePath
    }

    fun getFileCreateTime(file: File): Long {
        val filePath = file.toString()
        val systemINT = Build.VERSION.SDK_INT
        SdkLogger.d(TAG, "getFileCreateTime, file: $filePath,SystemINT:$systemINT")
        // File attributes are only readable through java.nio.file from API 26 on; older devices use lastModified.
        if (systemINT >= Build.VERSION_CODES.O) {
            try {
                val path = file.toPath()
                val attr = Files.readAttributes(path, BasicFileAttributes::class.java)
                return attr.creationTime().toMillis()
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
        // Reached below API 26 or when reading the attributes throws.
        return file.lastModified()
    }

    fun getFormatTime(time: Long): String {
        return try {
            // Any formatting failure yields an empty string instead of an exception.
            Constants.CUSTOM_DATE_FORMAT.format(Date(time))
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }
}
