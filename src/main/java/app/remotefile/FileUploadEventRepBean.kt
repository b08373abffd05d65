/*
 * Holds the details reported for one uploaded file: question text, file path and key, device and
 * account ids, size and timestamps, plus an UploadCallback.
 */
package app.remotefile

import app.file.ZipFileUtil
import app.listener.UploadCallback

class FileUploadEventRepBean {
    var fileSize: Long = 0
    var collectingTime: Long = 0L
    var reportTime: Long = 0L
    var completeListener: UploadCallback? = null
    var questionDesc: String = ""
    
    var filePath = ""
    var fileKey = ""
    var appVersion = ""
    var deviceId = ""
    val deviceType = "android"
    var vin = ""
    var accountId = ""
    var readId: Long = -1

    /**
     * Each time is printed raw and again through ZipFileUtil.getFormatTime. vin, accountId, readId
     * and the callback are left out.
     */
    override fun toString(): String {
        return "FileUploadEventRepBean(questionDesc=$questionDesc, fileName=$filePath, fileKey=$fileKey, appVersion=$appVersion, deviceId=$deviceId, deviceType='$deviceType', fileSize=$fileSize, collectingTime=$collectingTime (${ZipFileUtil.getFormatTime(collectingTime)}), reportTime=$reportTime (${ZipFileUtil.getFormatTime(reportTime)}))"
    }
}
