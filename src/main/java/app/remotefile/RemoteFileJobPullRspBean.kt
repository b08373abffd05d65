/*
 * Holds one remote-file job pulled from the server, filled from a JSON object or from JSON text.
 * Both loaders overwrite the fields in place and return the same instance, so
 * RemoteFileJobPullRspBean().loadFromString(body) yields the filled bean. On null or unparsable
 * input the defaults remain: readId stays -1 and the other numbers stay 0.
 */
package app.remotefile

import app.file.ZipFileUtil
import org.json.JSONObject

class RemoteFileJobPullRspBean {
    // 时间戳
    var startTime: Long = 0
    var endTime: Long = 0
    var pushTime: Long = 0
    var timeout:Long = 0
    var readId: Long = -1L
    var filePath: String = ""
    var bizType: String = ""
    var extra: String = ""

    /**
     * 从Json对象解析
     */
    fun loadFromJsonObj(jsonObj: JSONObject?):RemoteFileJobPullRspBean{
        if (jsonObj == null)
            return this

        try {
            // A missing readId stays -1, while missing times read as 0 and missing strings as
            // empty.
            readId = jsonObj.optLong("readId", -1L)
            filePath = jsonObj.optString("filePath")
            bizType = jsonObj.optString("bizType")
            startTime = jsonObj.optLong("startTime")
            endTime = jsonObj.optLong("endTime")
            pushTime = jsonObj.optLong("pushTime")
            timeout = jsonObj.optLong("timeout")
            extra = jsonObj.optString("extra")
        }catch (e:Exception){
            e.printStackTrace()
        }
        return this
    }

    fun loadFromString(s: String?):RemoteFileJobPullRspBean{
        s?.let {
            try {
                // Malformed text throws here and is caught below before any field is written, so
                // the bean keeps its earlier values.
                val jsonObj = JSONObject(it)
                loadFromJsonObj(jsonObj)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return this
    }



    override fun toString(): String {
        return "RemoteFileJobPullRspBean(readId=$readId, filePath='$filePath', bizType='$bizType', " +
                "startTime=$startTime (${ZipFileUtil.getFormatTime(startTime)}), " +
                "endTime=$endTime (${ZipFileUtil.getFormatTime(endTime)}), " +
                "pushTime=$pushTime (${ZipFileUtil.getFormatTime(pushTime)}), " +
                "timeout=$timeout (${ZipFileUtil.getFormatTime(timeout)}), " +
                "extra='$extra')"
    }


}
