/*
 * Defines an ARouter IProvider service that sets and reads the system brightness, with a nullable
 * read, and registers change listeners.
 */
package com.prilania.android.reactnative.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 屏幕亮度调节
 */
interface IHqLightService : IProvider {
    fun setSysBrightness(value: Int)
    fun getBrightness(): Int?
    fun registerBrightnessListener(listener: BrightnessListener)
    interface BrightnessListener {
        fun onValueChange(i: Int)
    }
}
