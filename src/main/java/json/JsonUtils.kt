package json

/** The name the React Native modules use for [JsonUtil.toJson]. */
object JsonUtils {
    @JvmStatic
    fun toJSONString(value: Any?): String? = JsonUtil.toJson(value)
}
