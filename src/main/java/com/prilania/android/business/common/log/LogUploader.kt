/*
 * Packs chosen subdirectories of the app's external "log" folder into a zip, then either uploads
 * it to BOS object storage or returns its path for sharing. init and shareLog both check their
 * input and set the shared fields mLogPath, mFilterFile, isAll, mZipName and mZipFilePath. They
 * use checkFile to confirm there is something to send, then zip with ZipUtils. init then calls
 * uploadLogData, which asks LogUpApi for temporary credentials and, on success, runs upZip on a
 * one-thread pool. Only a successful putObject triggers delLogData, which removes the sent logs
 * and the zip.
 */
package com.prilania.android.business.common.log

import android.app.Application
import android.os.Environment
import android.text.TextUtils

import com.baidubce.BceClientException
import com.baidubce.BceServiceException
import com.baidubce.auth.DefaultBceSessionCredentials
import com.baidubce.services.bos.BosClient
import com.baidubce.services.bos.BosClientConfiguration
import com.baidubce.services.bos.model.BosProgressCallback
import com.baidubce.services.bos.model.ObjectMetadata
import com.baidubce.services.bos.model.PutObjectRequest
import com.jalsania.apigetway.listener.ResponseListener
import com.jalsania.apigetway.response.BaseResponse
import com.prilania.android.business.common.log.bean.FileRes

import app.device.DeviceUtils
import logger.AppLogger
import app.logging.LogFileUtils
import app.logging.ZipUtils

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LogUploader {

    /**
     * Names of log subdirectories to include, copied from upFile and rebuilt on each init or
     * shareLog call; the entry "all" turns isAll on.
     */
    private var mFilterFile = ArrayList<String>()

    private lateinit var mZipName: String
    private lateinit var mZipFilePath: String

    //    获取日志文件文件夹路径
    private lateinit var mLogPath: String
    private val mZipEnd: String = ".zip"
    private lateinit var mContext: Application
    /**
     * When true, checkFile accepts every entry, and ZipUtils and deleteDir get the flag instead of
     * relying only on the filter.
     */
    private var isAll: Boolean = false
    /**
     * One worker, so queued uploads run one at a time in the order they were submitted.
     */
    private val POOL_SIZE = 1

    // 全部上传，或该目录在过滤列表中且不为空时返回 true
    private fun checkFile(file: String): Boolean {
        // Example: with filter [crash], a "crash" directory holding two files returns true; an
        // empty "crash" directory, or a plain file whose list() is null, returns false; "net"
        // returns false unless isAll is set.
        if (isAll) return true
        if (mFilterFile.contains(file)) {
            return File(mLogPath + file).list() != null &&
                    File(mLogPath + file).list().isNotEmpty()
        }
        return false
    }

    /**
     * Reached only from upZip's success callback, with values captured when the upload was started
     * rather than the current fields.
     */
    private fun delLogData(path: String, zipFile: String, filter: ArrayList<String>, isAll: Boolean) {
        AppLogger.d("delLogData path：$path,zipFile：$zipFile,isAll：$isAll")
        // Removes the log contents selected by filter, or all of them when isAll is set, and then
        // removes the zip itself.
        LogFileUtils.deleteDir(path, filter, isAll)
        LogFileUtils.RecursionDeleteFile(File(zipFile))
    }



    /**
     * Runs on a pool thread because putObject is a blocking network call. A null certificate or
     * any empty credential field returns without uploading, and the zip and logs stay on disk.
     */
    private fun upZip(objKey: String, zipFilePath: String, fileCertificate: FileRes?, onUploaded: () -> Unit) {
        if (fileCertificate == null) {
            AppLogger.e("fileCertificate is null ")
            return
        }

        AppLogger.dTag(LogUploader::class.java, "=== uploadFile start===")
        AppLogger.dTag(LogUploader::class.java, "uploadFile : objKey=$objKey, srcFile=$zipFilePath")

        fileCertificate.apply {
            AppLogger.dTag(
                LogUploader::class.java,
                "uploadFile : getAccessKeyId=$accessKeyId" +
                        ", getEndpoint=$endpoint, getBucketName=$bucketName"
            )
        }
        if (TextUtils.isEmpty(fileCertificate!!.accessKeyId) || TextUtils.isEmpty(fileCertificate!!.accessKeySecret) ||
            TextUtils.isEmpty(fileCertificate!!.securityToken) || TextUtils.isEmpty(fileCertificate!!.endpoint) || TextUtils.isEmpty(
                fileCertificate!!.bucketName
            )
        ) {
            return
        }

        try {
            val config = BosClientConfiguration()
            config.setCredentials(
                DefaultBceSessionCredentials(
                    fileCertificate.accessKeyId,
                    fileCertificate.accessKeySecret,
                    fileCertificate.securityToken
                )
            )
            config.setEndpoint(fileCertificate.endpoint)
            // A new client is built for each upload from the short-lived session credentials (key
            // id, secret, security token) returned by the server.
            val client = BosClient(config)

            // objKey becomes the object name inside the bucket; the body is read from the zip at
            // zipFilePath.
            val request = PutObjectRequest(fileCertificate.bucketName, objKey, File(zipFilePath))
            val objectMetadata = ObjectMetadata()
            objectMetadata.contentType = "text/plain"
            request.objectMetadata = objectMetadata


            // 获取上传时的回调
            request.progressCallback =
                object : BosProgressCallback<PutObjectRequest>() {
                    override fun onProgress(
                        currentSize: Long,
                        totalSize: Long,
                        request: PutObjectRequest?
                    ) {
                        AppLogger.dTag(
                            LogUploader::class.java,
                            "upload File onProgresscurrentSize=$currentSize:totalSize$totalSize"
                        )
                    }
                }

            // A service or client exception thrown here skips onUploaded, so a failed upload
            // leaves logs and zip in place; both exception types are only logged.
            client.putObject(request).eTag
            // Only an upload the server accepted removes the local logs and the zip.
            onUploaded()
            AppLogger.dTag(LogUploader::class.java, "upload success")
        } catch (e: BceServiceException) {
            AppLogger.e("上传失败" + e.message)
        } catch (e: BceClientException) {
            AppLogger.e("上传失败" + e.message)
        }
        AppLogger.dTag(LogUploader::class.java, "=== uploadFile end===")
    }

    private val mFixedThreadPool: ExecutorService = Executors.newFixedThreadPool(POOL_SIZE)

    /**
     * fileWritePrivate is subscribed on a new thread and its callbacks arrive on the main thread,
     * so onSucceed passes the blocking upload to the pool.
     */
    private fun uploadLogData(applyFile: LogUpApi) {
        AppLogger.dTag(LogUploader::class.java, "===LogDataControlHelper applyFileCertificate start===")
        val prefixPath = "lixiangzhizao_app_log"
        // Taken now, so a later init on this uploader does not change what this upload sends and
        // deletes.
        val zipName = mZipName
        val zipFilePath = mZipFilePath
        val logPath = mLogPath
        val filter = mFilterFile
        val all = isAll
        applyFile.fileWritePrivate(
            prefixPath,
            LogUpApi.OSS_DURATION_SECONDS,
            2,
            1
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseListener<FileRes>() {
                // Nothing is deleted on failure; the zip stays on external storage.
                override fun onFailed(response: BaseResponse<FileRes>?) {
                    AppLogger.e("Apply onFail")
                }

                override fun onSucceed(response: BaseResponse<FileRes>?) {
                    // Key layout is prefix, device id, zip name, the same layout init returns; for
                    // example, the zip name "123.zip" goes under the device's folder.
                    val objKey =
                        prefixPath + "/${DeviceUtils.getDeviceId(mContext)}/" + zipName
                    mFixedThreadPool.execute {
                        upZip(objKey, zipFilePath, response?.data) { delLogData(logPath, zipFilePath, filter, all) }
                    }
                }
            })
    }

    /**
     *
     * @param context
     * @param logUpApi LogUpApi接口
     * @param upFile String 传 "all" 表示获取全部日志
     * @return objKey 资源标识
     */
    fun init(
        context: Application,
        logUpApi: LogUpApi,
        vararg upFile: String,
    ): String {
        // Delegates with the current millisecond timestamp as the zip's base name.
        return init(
            context = context,
            logUpApi = logUpApi,
            fileName = System.currentTimeMillis().toString(),
            upFile = *upFile,
        )
    }

    /**
     *
     * @param context
     * @param logUpApi LogUpApi接口
     * @param upFile String 传 "all" 表示获取全部日志
     * @param fileName String 文件名
     * @return objKey 资源标识
     */
    fun init(
        context: Application,
        logUpApi: LogUpApi,
        fileName: String = System.currentTimeMillis().toString(),
        vararg upFile: String,
    ): String {
        // Returns a status message when any check fails, otherwise the object key the upload will
        // use. The upload runs asynchronously, so getting a key does not mean the upload
        // succeeded.
        mContext = context
        if (upFile.isEmpty()) {
            AppLogger.d("unset upload file")
            return "unset upload file"
        }
        //        判断是否有读写权限
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            AppLogger.dTag(LogUploader::class.java, "===== 没有读写权限 =====")
            return "没有读写权限"
        }

//        获取日志文件夹路径
        mLogPath = context.getExternalFilesDir(null)?.absolutePath.plus("/log/")
        mFilterFile = ArrayList()
        upFile.forEach {
            mFilterFile.add(it)
        }
        val logFile = File(mLogPath)
        AppLogger.dTag(LogUploader::class.java, "path = $mLogPath")
        if (!logFile.exists()) {

            AppLogger.dTag(LogUploader::class.java, "===== 日志文件不存在 =====")
            return "日志文件不存在"
        }

        // Must be set before checkFile runs on the next check, because checkFile reads isAll.
        isAll = mFilterFile.contains("all")

        // If list() returns null (not a directory or a read error), the expression is null, which
        // is not false, so this counts as nothing to upload. Otherwise the method continues when
        // at least one entry passes checkFile.
        if (logFile.list()?.none { checkFile(it) } != false) {

            AppLogger.dTag(LogUploader::class.java, "===== 没有要上报的日志文件 =====")
            return "没有要上报的日志文件"
        }
//        压缩路径
        mZipName = fileName + mZipEnd
        mZipFilePath = context.getExternalFilesDir(null)?.absolutePath + "/" + mZipName
        try {
            // Any exception while zipping stops the method before an upload is requested.
            ZipUtils.zipFolder(
                mLogPath, mZipFilePath,
                mFilterFile, isAll
            )
        } catch (e: Exception) {
            AppLogger.e("upload file zip defeat")
            return "upload file zip defeat"
        }
        // All fields must be set before this call, since uploadLogData copies them when it starts.
        uploadLogData(logUpApi)
        // Builds the key separately from uploadLogData, using the same prefix, device id and zip
        // name, so the two must stay in step.
        return "lixiangzhizao_app_log/" + DeviceUtils.getDeviceId(mContext) + "/$mZipName"
    }

    /**
     *
     * @param context
     * @param upFile String 传 "all" 表示获取全部日志
     * @return 压缩文件路径
     */
    fun shareLog(
        context: Application,
        vararg upFile: String,
    ): String {
        // Same delegation as init, using a millisecond timestamp as the zip name.
        return shareLog(
            context = context,
            fileName = System.currentTimeMillis().toString(),
            upFile = *upFile,
        )
    }

    /**
     *
     * @param context
     * @param upFile String 传 "all" 表示获取全部日志
     * @param fileName String 文件名
     * @return 压缩文件路径
     */
    fun shareLog(
        context: Application,
        fileName: String = System.currentTimeMillis().toString(),
        vararg upFile: String,
    ): String {
        // Runs the same checks and zipping as init but never uploads or deletes logs; on success
        // it returns the zip path.
        mContext = context
        if (upFile.isEmpty()) {
            AppLogger.d("unset upload file")
            return "unset upload file"
        }
        //        判断是否有读写权限
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            AppLogger.dTag(LogUploader::class.java, "===== 没有读写权限 =====")
            return "没有读写权限"
        }

        //        删除原有压缩文件
        val zipLog = File(context.getExternalFilesDir(null)?.absolutePath + "/" + fileName + mZipEnd)
        if (zipLog.exists()) {
            LogFileUtils.RecursionDeleteFile(zipLog)
            AppLogger.dTag(LogUploader::class.java, "delete old zip")
        }


//        获取日志文件夹路径
        mLogPath = context.getExternalFilesDir(null)?.absolutePath.plus("/log/")
        mFilterFile = ArrayList()
        upFile.forEach {
            mFilterFile.add(it)
        }
        val logFile = File(mLogPath)
        AppLogger.dTag(LogUploader::class.java, "path = $mLogPath")
        if (!logFile.exists()) {

            AppLogger.dTag(LogUploader::class.java, "===== 日志文件不存在 =====")
            return "日志文件不存在"
        }

        isAll = mFilterFile.contains("all")

        if (logFile.list()?.none { checkFile(it) } != false) {

            AppLogger.dTag(LogUploader::class.java, "===== 没有要上报的日志文件 =====")
            return "没有要上报的日志文件"
        }
//        压缩路径
        mZipName = fileName + mZipEnd
        mZipFilePath = context.getExternalFilesDir(null)?.absolutePath + "/" + mZipName
        try {
            ZipUtils.zipFolder(
                mLogPath, mZipFilePath,
                mFilterFile, isAll
            )
        } catch (e: Exception) {
            AppLogger.e("upload file zip defeat")
            return "upload file zip defeat"
        }
        // The caller owns this zip; nothing in this class deletes it afterwards.
        return mZipFilePath
    }

}
