/*
 * Packs selected log subdirectories into a timestamp-named zip, asks a backend for temporary
 * object-storage credentials, uploads the archive with the BOS client, then deletes the uploaded
 * logs and the zip. init checks its inputs, stores paths and filter names in fields, zips, and
 * hands off to uploadLogData, which copies those fields before the asynchronous credential
 * request. The reply arrives on the main thread, and the blocking upload moves to a single worker
 * thread. init must run first, since the other methods read lateinit fields.
 */
package com.prilania.android.business.common.log

import android.app.Application
import android.os.Environment
import android.text.TextUtils

import com.jalsania.apigetway.listener.ResponseListener as ResponseSubscriber
import com.jalsania.apigetway.response.BaseResponse
import com.baidubce.BceClientException
import com.baidubce.BceServiceException
import com.baidubce.auth.DefaultBceSessionCredentials
import com.baidubce.services.bos.BosClient
import com.baidubce.services.bos.BosClientConfiguration
import com.baidubce.services.bos.model.BosProgressCallback
import com.baidubce.services.bos.model.ObjectMetadata
import com.baidubce.services.bos.model.PutObjectRequest
import com.prilania.android.business.common.log.bean.FileRes

import app.device.DeviceUtils
import app.logging.ZipUtils
import logger.AppLogger
import app.logging.LogFileUtils as FileDeleter

import java.io.File
import java.util.concurrent.Executors

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TrackLogUploader {
    private val mZipEnd: String = ".zip"
    /**
     * With one worker, queued uploads run one at a time in the order their credentials arrive.
     */
    private val POOL_SIZE = 1
    private val mFixedThreadPool = Executors.newFixedThreadPool(POOL_SIZE)

    private val mFilterFile = ArrayList<String>()
    private lateinit var mLogPath: String
    private lateinit var mZipFilePath:String
    private lateinit var mZipName:String
    private lateinit var mContext: Application

    /**
     * init sets this when the filter holds "all"; then every entry of the log directory counts.
     */
    private var isAll = false

    /**
     * With isAll, any name passes; otherwise the name must be in the filter and be a non-empty
     * directory, since File.list() gives null for a plain file or a missing path. The path is
     * plain concatenation, so mLogPath needs a trailing separator.
     */
    private fun checkFile(fileName:String) :Boolean{
        if(isAll){
            return isAll
        }

        if(mFilterFile.contains(fileName)){
            val file = File(mLogPath+fileName)
            val files = file.list()
            if(files.isNullOrEmpty()){
                return false
            }
            return true
        }

        return false
    }

    /**
     * Runs only after a successful upload; the names and the isAll flag choose which log entries
     * go, then the zip itself is removed.
     */
    private fun delLogData(logPath:String,zipFilePath:String,fileName:ArrayList<String>,isAll:Boolean){
        FileDeleter.deleteDir(logPath,fileName,isAll)
        FileDeleter.RecursionDeleteFile(File(zipFilePath))
    }

    private fun upZip(identify: String, zipFilePath:String, fileCertificate: FileRes?, onUploaded: () -> Unit) {
        // Missing or incomplete credentials end the upload with at most a log line, leaving the
        // logs and the zip on disk.
        if (fileCertificate == null) {
            AppLogger.e("fileCertificate is null ")
            return
        }
        AppLogger.d("uploadFile : getAccessKeyId=" + fileCertificate?.accessKeyId + "" +
                ", getEndpoint=" + fileCertificate?.endpoint +
                ", getBucketName=" + fileCertificate?.bucketName)
        //判断空
        if (TextUtils.isEmpty(fileCertificate.accessKeyId) ||
                TextUtils.isEmpty(fileCertificate.accessKeySecret) ||
                TextUtils.isEmpty(fileCertificate.securityToken) ||
                TextUtils.isEmpty(fileCertificate.endpoint) ||
                TextUtils.isEmpty(fileCertificate.bucketName)
        ) {
            return
        }
        // Either BCE exception is only logged, so a failed upload never reaches onUploaded and the
        // local files stay on disk.
        try {
            val config = BosClientConfiguration()
            config.credentials = DefaultBceSessionCredentials(fileCertificate.accessKeyId, fileCertificate.accessKeySecret, fileCertificate.securityToken)
            config.endpoint = fileCertificate.endpoint
            val client = BosClient(config)

            val putObjectRequest = PutObjectRequest(fileCertificate.bucketName, identify, File(zipFilePath))
            //ContentType
            val objectMetadata = ObjectMetadata()
            objectMetadata.contentType = "text/plain"
            putObjectRequest.objectMetadata = objectMetadata
            //进度监听回调
            putObjectRequest.setProgressCallback(object : BosProgressCallback<PutObjectRequest>() {
                override fun onProgress(currentSize: Long, totalSize: Long, request: PutObjectRequest?) {
                    // logs when the whole archive is sent; local files are removed once putObject returns
                    if (currentSize == totalSize) {
                        AppLogger.d("uploadFile sent $currentSize bytes")
                    }
                }
            })
            // putObject blocks until the transfer ends, which is why upZip runs on the worker pool
            // and not on the main thread.
            val putObjectResponse = client.putObject(putObjectRequest)
            val eTag = putObjectResponse.eTag
            onUploaded()

        } catch (e: BceServiceException) {
            AppLogger.e("上传失败" +e.message )
        } catch (e: BceClientException) {
            AppLogger.e("上传失败" +e.message )
        }


    }


    private fun uploadLogData(api: LogUpApi) {
        val identify = "lixiangzhizao_app_log"
        val logPath = mLogPath
        val zipName = mZipName
        val zipFilePath = mZipFilePath
        // These are copied now because the reply comes later, and another init call would clear
        // mFilterFile and overwrite the other fields.
        val filter = ArrayList(mFilterFile)
        val all = isAll

        api.fileWritePrivate(identify, LogUpApi.OSS_DURATION_SECONDS, 2, 1).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: ResponseSubscriber<FileRes>() {
                    override fun onSucceed(t: BaseResponse<FileRes>?) {
                        // This has the same key shape that init returns: the prefix, the device id
                        // and the zip name.
                        val objKey = "$identify/${DeviceUtils.getDeviceId(mContext)}/$zipName"
                        mFixedThreadPool.execute {
                            upZip(objKey, zipFilePath, t?.data) { delLogData(logPath, zipFilePath, filter, all) }
                        }
                    }

                    override fun onFailed(t: BaseResponse<FileRes>?) {
                        AppLogger.e("Apply onFail")

                    }

                })

    }

    /**
     * Returns either an error message or, on success, the object key the archive will be stored
     * under. The upload finishes later, and its failure does not change the returned string.
     */
    fun init(context:Application,logUpApi: LogUpApi, logPath:String, zipPath:String, vararg  upFile:String):String{
        mContext = context
        if(upFile.isEmpty()){
            val mes = "unset upload file"
            AppLogger.e(mes)
            return mes
        }

        if(Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED){
            val mes = "没有读写权限"
            return mes
        }
        mLogPath = logPath
        mFilterFile.clear()
        isAll = false
        upFile.forEach {logFileStr->
            mFilterFile.add(logFileStr)
        }

        val logFile = File(mLogPath)
        if (!logFile.exists()) {
            val mes = "日志文件不存在"
            return mes
        }
        val zipFileDir = File(zipPath)
        if (!zipFileDir.exists()) {
            zipFileDir.mkdir()
        }
        // A filter entry named "all" turns off name matching in checkFile and is passed as isAll
        // to zipFolder and deleteDir.
        if(mFilterFile.contains("all")){
            isAll = true
        }
        var isUpLoad = true
        val listFile = logFile.list()
        // return@loop leaves the run block, so the scan stops at the first entry checkFile
        // accepts; a null listing leaves isUpLoad true.
        run loop@ {
            listFile?.forEach {
                if(checkFile(it)){
                    isUpLoad = false
                    return@loop
                }
            }
        }
        if(isUpLoad){
            val mes = "没有要上报的日志文件"
            return mes
        }
        mZipName = "${System.currentTimeMillis()}${mZipEnd}"
        // zipPath needs a trailing separator: "/z/" with a clock reading of 123 ms gives
        // "/z/123.zip".
        mZipFilePath = zipPath+mZipName
        try {
            ZipUtils.zipFolder(mLogPath,mZipFilePath,mFilterFile,isAll)
        }catch (e:Exception){
            AppLogger.e("upload file zip defeat")
            AppLogger.ex(e)
            return "upload file zip defeat"
        }

        uploadLogData(logUpApi)

        return "lixiangzhizao_app_log/${DeviceUtils.getDeviceId(mContext)}/$mZipName"

    }

}
