/*
 * Holds the upload credentials and storage location returned by a write-permission request.
 * loadValueFromJson copies each of the sixteen string fields from the JSON object under its own
 * key name. Missing keys become empty strings. It returns this, so the call can follow the
 * constructor directly.
 */
package app.remotefile

import app.file.SdkLogger
import org.json.JSONObject

/**
 * 上传权限申请响应返回值实体
 */
class WritePermissionRspBean {
    var expiration: String = ""
    var accessKeyId: String = ""
    var accessKeySecret: String = ""
    var securityToken: String = ""
    var endpoint: String = ""
    var endpointInternal: String = ""
    var s3Endpoint: String = ""
    var s3EndpointInternal: String = ""
    var region: String = ""
    var bucketName: String = ""
    var identify: String = ""
    var folderPrefix: String = ""
    var fileKey: String = ""
    var host: String = ""
    var storageType: String = ""
    var cdnDomain: String = ""

    /**
     * jsonObj must be non-null, and nothing here catches errors, but optString itself does not
     * throw for a missing key.
     */
    fun loadValueFromJson(jsonObj:JSONObject): WritePermissionRspBean{
        // 只记录字段名，避免凭证写入日志
        SdkLogger.i("WritePermissionRspBean", "loadValueFromJson: keys=${jsonObj.keys().asSequence().toList()}")
        expiration = jsonObj.optString("expiration")
        accessKeyId = jsonObj.optString("accessKeyId")
        accessKeySecret = jsonObj.optString("accessKeySecret")
        securityToken = jsonObj.optString("securityToken")
        endpoint = jsonObj.optString("endpoint")
        endpointInternal = jsonObj.optString("endpointInternal")
        s3Endpoint = jsonObj.optString("s3Endpoint")
        s3EndpointInternal = jsonObj.optString("s3EndpointInternal")
        region = jsonObj.optString("region")
        bucketName = jsonObj.optString("bucketName")
        identify = jsonObj.optString("identify")
        folderPrefix = jsonObj.optString("folderPrefix")
        fileKey = jsonObj.optString("fileKey")
        host = jsonObj.optString("host")
        storageType = jsonObj.optString("storageType")
        cdnDomain = jsonObj.optString("cdnDomain")

        return this
    }
    /**
     * Lists every field except accessKeySecret and securityToken, so printing the bean keeps those
     * two values out of the output.
     */
    override fun toString(): String {
        return "WritePermissionRspBean(expiration=$expiration, accessKeyId=$accessKeyId, endpoint=$endpoint, endpointInternal=$endpointInternal, s3Endpoint=$s3Endpoint, s3EndpointInternal=$s3EndpointInternal, region=$region, bucketName=$bucketName, identify=$identify, folderPrefix=$folderPrefix, fileKey=$fileKey, host=$host, storageType=$storageType, cdnDomain=$cdnDomain)"
    }


}
