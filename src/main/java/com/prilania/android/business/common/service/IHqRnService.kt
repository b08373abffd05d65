/*
 * Declares an ARouter provider that React Native modules call for screen switching, screensaver,
 * page index, brightness and OTA work. initHqRN takes the React context and onDestroy ends the
 * session. Async queries reply through nullable Promises, while the serial, version, brightness
 * values and OTA version check return directly.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

interface IHqRnService : IProvider {
    fun initHqRN(context: ReactApplicationContext)
    fun onDestroy()
    fun switchScreen(params: ReadableMap?)
    fun screenOff()
    fun isScreensaverOn(promise: Promise?)
    fun updatePageIndex(params: ReadableMap?)
    fun setBrightness(params: ReadableMap)
    fun registerBrightnessListener(params: ReadableMap?)
    fun unRegisterBrightnessListener(params: ReadableMap?)
    fun getOtaHttpParams(params: ReadableMap?, promise: Promise?)

    fun getHqSn(): String

    fun getHqVersion(): String

    fun getCurrentBrightness():Int

    fun getCurrentBrightnessMode():Int

    fun checkOtaVersion(params: ReadableMap?): Int

    fun jumpToOta()
}
