/*
 * Request body for obtaining upload credentials: appId and identify are fixed, while fileKey and
 * the numeric options can be set by the caller.
 */
package app.remotefile

/**
 * 上传权限申请请求参数实体
 */
class WritePermissionReqBean {
    val appId: String = "YOUR_APP_ID"
    var fileKey: String = ""
    val identify: String = "remote-control"
    var bucketType: Int= 2
    var stsType: Int = 1
    /**
     * 3600 seconds is one hour.
     */
    var durationSeconds: Int = 3600
    var authType: Int = 2

    override fun toString(): String {
        return "WritePermissionReqBean(appId=$appId, fileKey=$fileKey, identify=$identify, bucketType=$bucketType, stsType=$stsType, durationSeconds=$durationSeconds, authType=$authType)"
    }


}
