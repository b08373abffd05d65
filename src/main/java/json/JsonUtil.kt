package json

import com.google.gson.Gson
import java.lang.reflect.Type

/** Gson to and from JSON; a value that cannot be read gives null. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = if (value == null) null else gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? =
        if (json.isNullOrEmpty()) null else try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
}
