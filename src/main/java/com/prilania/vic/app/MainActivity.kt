/*
 * Hosts the home screen by placing a HomeFragment in the container, and initializes the vehicle
 * SDK in onCreate and releases it in onDestroy. Device type decides which home delegate is used,
 * and every lifecycle, key and focus event is forwarded to it. Back handling depends on
 * StackDepthHelper. Deeper stacks hand the back press to React Native. At the root, the app is
 * sent to the background after a second press within two seconds. A screen-off receiver is
 * registered at creation and unregistered at destruction.
 */
package com.prilania.vic.app

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalsania.base.base.BaseSupportActivity
import com.jalsania.base.utils.TimerUtils
import com.jalsania.base.utils.ToastUtils
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.sslink.manager.LxVicStreamManager
import com.velveria.lib.sslink.manager.TaskManager
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.prilania.android.business.capable.VehicleTerminalCapable
import com.jalsania.base.utils.DeviceUtils2 as DeviceUtils
import com.prilania.android.business.helper.LxVehicleLibHelper
import com.prilania.android.business.helper.StackDepthHelper
import com.prilania.android.business.vehicle.ui.HomeFragment
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.vic.app.delegate.DefaultHomeDelegate
import com.prilania.vic.app.delegate.HqHomeDelegate
import com.prilania.vic.app.delegate.IHomeDelegate

import logger.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import tracker.EventTracker

import viewbinding.MainActivityBinding

@Route(path = "/home/main")
class MainActivity : BaseSupportActivity(), DefaultHardwareBackBtnHandler {

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var mFirstTouchBackTime = 0L

    private var screenReceiver: ScreenReceiver? = null

    private var homeDelegate: IHomeDelegate? = null

    private val binding: MainActivityBinding by lazy { MainActivityBinding.inflate(layoutInflater) }

    /**
     * The first press records the time. A second press under 2000 ms later moves the task to the
     * back without finishing the activity. For example, presses at 10000 and 11500 differ by 1500,
     * so the second press backgrounds the app.
     */
    private fun exitApp() {
        if (DeviceUtils.isHqPad()) return
        if (System.currentTimeMillis() - mFirstTouchBackTime < 2000) {
            moveTaskToBack(true)
        } else {
            ToastUtils.shortShow(getString(R.string.second_key_to_desk))
            mFirstTouchBackTime = System.currentTimeMillis()
        }
    }

    private val reactNativeHost: ReactNativeHost?
        get() {
            val application: Application = application
            // Requires the Application to implement ReactApplication, or the cast throws.
            return (application as ReactApplication).reactNativeHost
        }

    private fun initView() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, HomeFragment.newInstance())
        transaction.commitAllowingStateLoss()
    }

    /**
     * React Native calls this when JavaScript leaves the back press unhandled. It goes straight to
     * super so that it does not re-enter onBackPressed and route the press back to React Native.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Above depth 1 the press goes to the React instance manager, which may call back into
        // invokeDefaultOnBackPressed.
        if (StackDepthHelper.getStackDepth() > 1) {
            if (reactNativeHost?.reactInstanceManager != null) {
                reactNativeHost?.reactInstanceManager?.onBackPressed()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null keeps the saved fragment state from being restored. As a result, the
        // HomeFragment added in initView is the only one present.
        super.onCreate(null)
        setContentView(binding.root)
        AppLogger.i("MainActivity onCreate start")
        LxVehicleLibHelper.initVehicleSdk("LX_TEST", VehicleTerminalCapable.getInstance())
        // The delegate is chosen once here and then used by every forwarded callback below.
        homeDelegate = if (DeviceUtils.isHqPad()) {
            HqHomeDelegate()
        } else {
            DefaultHomeDelegate()
        }
        initView()
        activationSecurity()
        EventTracker.getSingleton().toTrackerEvent("MainActivity")
        screenReceiver = ScreenReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenReceiver, filter)
        homeDelegate?.init(this)
        homeDelegate?.onCreate()
        // GlobalScope ties this work to the process rather than the activity, so it keeps running
        // after the activity is destroyed.
        GlobalScope.launch(Dispatchers.IO) { OnStartProxy.onCreate(applicationContext) }
        AppLogger.dDisk("MainActivity", "VERSION_CODE:  " + 180, LogcatLogger.getSingleton())
    }

    /**
     * Teardown releases the BLE link, vehicle subscriptions and tasks, and the React host, before
     * releasing the vehicle SDK itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        homeDelegate?.onDestroy()
        LxVicSSLinkManager.getInstance().releaseVicBle()
        LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyIdAll()
        TaskManager.cancelAll()
        reactNativeHost?.reactInstanceManager?.onHostDestroy(this)
        LxVehicleLibHelper.releaseVehicleSdk()
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A delegate returning false consumes the key. With no delegate the safe call gives null,
        // so handling continues.
        if (homeDelegate?.onKeyDown(keyCode, event) == false) {
            return true
        }
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The stream manager is notified of every back key before the depth check.
            LxVicStreamManager.getInstance().onBackPressed()
            // At depth 0 or 1 the back key never finishes the activity. It is ignored on HqPad,
            // and otherwise goes through exitApp's double-press rule.
            if (StackDepthHelper.getStackDepth() == 1 || StackDepthHelper.getStackDepth() == 0) {
                if (DeviceUtils.isHqPad()) {
                    return true
                }
                exitApp()
                return true
            }
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        homeDelegate?.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        // Cancels the timer registered under the key "ScreenReceiver" when the activity becomes
        // visible again.
        TimerUtils.cancel("ScreenReceiver")
    }

    override fun onResume() {
        super.onResume()
        homeDelegate?.onResume()
    }

    override fun onStop() {
        super.onStop()
        homeDelegate?.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        homeDelegate?.onWindowFocusChanged(hasFocus)
        AppLogger.i("MainActivity onWindowFocusChanged:$hasFocus")
    }
}
