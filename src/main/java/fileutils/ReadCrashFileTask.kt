package fileutils

import java.io.File
import java.security.MessageDigest

/** File helpers of the mini-program bundles. */
object ReadCrashFileTask {
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** MD5 of the file as upper-case hex, or null when it cannot be read. */
    @JvmStatic
    fun getFileMD5ToString(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            File(path).inputStream().use { input ->
                val buf = ByteArray(8192)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    digest.update(buf, 0, n)
                }
            }
            digest.digest().joinToString("") { "%02X".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** Deletes a file or a whole folder; true when nothing is left. */
    @JvmStatic
    fun delete(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    @JvmStatic
    fun createOrExistsDir(file: File?): Boolean = file != null && (file.isDirectory || file.mkdirs())
}
