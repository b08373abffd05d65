package j6

import android.content.Context
import com.prilania.android.util.android.AppContextHolder

/** The device id, kept in the app's preferences so every later start reads the same one. */
object DeviceIdStore {
    private const val FILE = "device_id"
    private const val KEY = "device_id"

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun getDeviceId(): String? = prefs().getString(KEY, null)

    @JvmStatic
    fun setDeviceId(deviceId: String?) {
        prefs().edit().putString(KEY, deviceId).apply()
    }
}
