package config

import com.prilania.android.util.android.AppContextHolder
import org.json.JSONObject

/** App configuration from assets/config.json, {"group": {"name": "value"}}; a missing file or entry reads "". */
class ConfigManager private constructor() {
    private val config: JSONObject by lazy {
        try {
            JSONObject(AppContextHolder.getContext().assets.open("config.json").bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun getConfigString(group: String, key: String): String = config.optJSONObject(group)?.optString(key, "") ?: ""

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
