/*
 * Carries a status report for one readId. A new instance starts with the parse-error code and the
 * parse state until the caller sets other values.
 */
package app.remotefile

import com.prilania.datacentersdk.common.Constants
import com.prilania.datacentersdk.common.DcContextParams

class RemoteFileJobStateReqBean {
    var readId: Long = -1L
    // 读取时始终取当前设备ID，忽略已设置的值
    var deviceId: String = ""
        get() = DcContextParams.mInstance?.appDeviceId?:""
    var code: Int = Constants.RemoteFileErrorCode.CMD_PARSE_ERROR.value
    var msg: String = ""
    var state: Int = Constants.RemoteFileState.CMD_PARSE.value
    var fileKey: String = ""

    override fun toString(): String {
        return "RemoteFileJobStateReqBean(readId=$readId, deviceId=$deviceId, code=$code, msg=$msg, state=$state, fileKey=$fileKey)"
    }
}
