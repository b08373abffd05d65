/*
 * Holds one-time React Native startup. config() stores the full-package flag, package list and
 * font map, and init() consumes them, so config() must come first because packageLists is read
 * with !!. init() runs once and in order: it hands the flag to MiniAndroidMainManager and starts
 * its update check, registers the packages, starts SoLoader, loads the new architecture when
 * enabled, then swaps the font cache. initCustomFont() registers fonts once, separately from
 * init().
 */
package com.prilania.android.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.soloader.SoLoader
import com.prilania.android.reactnative.constant.RNConstant
import com.prilania.android.reactnative.miniprogram.constant.MiniprogramConstant
import com.prilania.android.reactnative.miniprogram.service.MiniAndroidMainManager
import com.prilania.android.util.android.AppContextHolder
import logger.AppLogger
import java.lang.reflect.Field

object RnInitHelper {
    var packageLists: List<ReactPackage>? = null
    var fontMap: Map<String, Int>? = null
    /**
     * Set before any step runs, so later calls return at once even if an earlier init() threw
     * partway through.
     */
    var mInit = false
    var mFontInit = false
    var enableFullPackage = MiniprogramConstant.IS_USE_ALL_MODULE

    private fun resetFontCache() {
        try {
            val reactFontManager: ReactFontManager = ReactFontManager.getInstance()
            // Reflection replaces ReactFontManager's private mCustomTypefaceCache with a new
            // FontHashMap; any failure here is only logged, and init() still completes.
            val cacheField: Field =
                reactFontManager.javaClass.getDeclaredField("mCustomTypefaceCache")
            cacheField.isAccessible = true
            cacheField[reactFontManager] = FontHashMap()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.e(e.message)
        }
    }

    @JvmStatic
    fun config(
        enable: Boolean,
        packageLists: List<ReactPackage>,
        fontMap: Map<String, Int>?
    ) {
        this.enableFullPackage = enable
        this.packageLists = packageLists
        this.fontMap = fontMap
    }

    @JvmStatic
    fun init() {
        if (mInit) {
            return
        }
        mInit = true
        AppLogger.i("RNInitHelper init enableFullPackage:$enableFullPackage")
        MiniAndroidMainManager.setEnableFullPackage(enableFullPackage)
        MiniAndroidMainManager.getInstance().checkUpdate()
        // packageLists
        ReactNativeHelper.addReactPackage(packageLists!!)
        // soLoader
        SoLoader.init(AppContextHolder.context, false)
        // rn新架构
        if (RNConstant.IS_NEW_ARCHITECTURE_ENABLED) {
            DefaultNewArchitectureEntryPoint.load()
        }
        //resetFontCache
        resetFontCache()
    }

    @JvmStatic
    fun initCustomFont() {
        if (mFontInit) {
            return
        }
        // Set even when fontMap is null, so fonts supplied by a later config() call are never
        // registered here.
        mFontInit = true
        AppLogger.i("RNInitHelper initCustomFont")
        fontMap?.forEach {
            ReactFontManager.getInstance().addCustomFont(
                AppContextHolder.context,
                it.key,
                it.value
            )
        }
    }
}
