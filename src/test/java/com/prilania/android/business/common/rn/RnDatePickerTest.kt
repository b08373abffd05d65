package com.prilania.android.business.common.rn

import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.henninghall.date_picker.DatePickerManager
import com.prilania.android.business.common.rn.module.AppModulesPackage
import com.prilania.android.reactnative.ReactNativeHelper
import com.prilania.android.reactnative.RnBridge
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.vic.app.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RnDatePickerTest {
    @Test
    fun datePickerOfTheAppPackageShowsTheDateAndTellsJsTheTurnedOne() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        RnInitHelper.init()   // as the first React Native page does
        val host = (app as ReactApplication).reactNativeHost as ReactNativeHelper.BundleReactNativeHost
        val pkg = host.packages.filterIsInstance<AppModulesPackage>().first()
        val context = RnBridge.context(app)
        val manager = pkg.createViewManagers(context).filterIsInstance<DatePickerManager>().first()
        val view = manager.createViewInstance(ThemedReactContext(context, app))
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(
            "date", "2024-03-15T00:00:00.000Z", "mode", "date", "locale", "en-US", "timezoneOffsetInMinutes", "0")))
        RnBridge.events.clear()

        // JS's "scroll" command turns the third wheel (en-US: month, day, year) one step.
        manager.receiveCommand(view, manager.commandsMap!!["scroll"]!!, JavaOnlyArray.of(2, 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(RnBridge.events.toString(), RnBridge.events.any { it.contains("dateChange {date=2025-03-15T00:00:00.000Z") })
        assertEquals("2025-03-15T00:00:00.000Z", view.date)
    }
}
