package settings

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager

/** Checks the device settings the React Native pages depend on and reports through the callbacks. */
class SettingsHelper(private val activity: Activity) {

    open class BluetoothSettingCallback {
        open fun bluetoothValid() {}
        open fun bluetoothInvalid() {}
    }

    open class WifiSettingCallback {
        open fun connectWifiSuccess(result: String?) {}
        open fun connectWifiFail() {}
        open fun wifiSettingSuccess() {}
        open fun wifiSettingFail() {}
    }

    /** Valid when Bluetooth is on and, unless [skipLocation], location is on. */
    fun settingBluetoothLocation(skipBluetooth: Boolean, skipLocation: Boolean, callback: BluetoothSettingCallback) {
        val bt = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        val location = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val btOn = skipBluetooth || bt?.isEnabled == true
        val locationOn = skipLocation || location?.isLocationEnabled == true
        if (btOn && locationOn) callback.bluetoothValid() else callback.bluetoothInvalid()
    }

    /** Ready when Wi-Fi is switched on. */
    fun checkWifiSetting(callback: WifiSettingCallback) {
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifi.isWifiEnabled) callback.wifiSettingSuccess() else callback.wifiSettingFail()
    }
}
