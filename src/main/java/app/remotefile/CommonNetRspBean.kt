/*
 * Turns a JSON response body into success, code, message and a nested data object.
 */
package app.remotefile

import org.json.JSONObject

class CommonNetRspBean {
    var success = false
    var code = -1
    var message = ""
    var data: JSONObject? = null
    /**
     * A null string keeps the defaults, so code stays -1; a parsed body without code gets 0 from
     * optInt instead. Malformed text throws from the JSONObject constructor. Returns this for
     * chaining.
     */
    fun loadFromString(rspStr: String?): CommonNetRspBean {
        if (null != rspStr) {
            val rspObj = JSONObject(rspStr)
            success = rspObj.optBoolean("success")
            code = rspObj.optInt("code")
            message = rspObj.optString("message")
            data = rspObj.optJSONObject("data")
        }
        return this
    }

    override fun toString(): String {
        return "CommonNetRspBean(success=$success, code=$code, message=$message, data=$data)"
    }
}
