/*
 * Passes content-change notifications, delivered on the given handler, to the helper's brightness
 * listener with the helper's current brightness. Nothing is sent while no listener is set.
 */
package com.prilania.android.business.hq.helper

import android.database.ContentObserver
import android.os.Handler
import com.prilania.android.log.logcat.LogcatLogger
import logger.AppLogger

/**
 * HqLightSettingHelper 的屏幕亮度变化监听 [ContentObserver]
 *
 * @property helper HqLightSettingHelper 实例
 */
internal class HqLightSettingHelperBrightnessObserver(
    private val helper: HqLightSettingHelper,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        AppLogger.dDisk(
            "HqLightSettingHelper",
            msg = "onChange   selfChange: $selfChange  : ", logger = LogcatLogger.getSingleton()
        )
        // The value is read from the helper when the change arrives, so the listener gets the same
        // value whether selfChange is true or false.
        helper.brightnessChangeListener?.onBrightnessChanged(helper.currentBrightness)
    }
}
