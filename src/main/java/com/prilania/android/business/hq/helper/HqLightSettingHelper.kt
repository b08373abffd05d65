package com.prilania.android.business.hq.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * The pad's screen brightness (Settings.System, 0..255) and its change listener.
 */
class HqLightSettingHelper(private val context: Context) {

    fun interface BrightnessChangeListener {
        fun onBrightnessChanged(brightness: Int)
    }

    private val observer = HqLightSettingHelperBrightnessObserver(this, Handler(Looper.getMainLooper()))

    /** Set: observes the brightness setting; null: stops observing. */
    var brightnessChangeListener: BrightnessChangeListener? = null
        set(value) {
            val resolver = context.contentResolver
            resolver.unregisterContentObserver(observer)
            if (value != null) {
                resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, observer)
            }
            field = value
        }

    var currentBrightness: Int
        get() = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
        set(value) {
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, value.coerceIn(0, 255))
        }

    val brightnessMode: Int
        get() = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
}
