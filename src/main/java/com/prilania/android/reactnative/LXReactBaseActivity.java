/*
 * Base activity that forwards the Android lifecycle, key, intent, permission and activity-result
 * callbacks to a ReactPageDelegate, which subclasses supply through createReactDelegate. onCreate
 * builds the delegate and schedules a RestoreViewTask one second later. checkReactNativeView and
 * reflectRestoreReactInstanceManager together detect an empty React root view, report diagnostics,
 * and reattach the host's ReactInstanceManager to the root view through reflection. sendEventToRN
 * emits device events to JavaScript through the delegate's instance manager.
 */
package com.prilania.android.reactnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalsania.base.utils.ThreadLifecycleUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import logger.AppLogger;
import tracker.EventTracker;

/**
 * Base Activity that hosts a React Native page through a {@link ReactPageDelegate}.
 */
public class LXReactBaseActivity extends CommonReactBaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Set once in onCreate. It must be non-null from then on, since most overrides call it without
     * a null check.
     */
    private ReactPageDelegate reactDelegate;

    protected LXReactBaseActivity() {
        super();
    }

    /**
     * 恢复RootView
     * @param reactBaseActivity
     */
    public static void restoreReactView(LXReactBaseActivity reactBaseActivity){
        reactBaseActivity.restoreReactViewIfNeeded();
    }

    private void restoreReactViewIfNeeded(){
        // Reattaches the instance manager only when the root view was found empty.
        if (!checkReactNativeView()){
            reflectRestoreReactInstanceManager();
        }
    }

    /**
     * 检查页面加载情况
     */
    public boolean checkReactNativeView(){
        AppLogger.d("LXReactBaseActivity checkReactNativeViewAndLoad");
        boolean result = true;
        // Returns false only when the delegate and root view exist and the root view has no
        // children. A missing delegate or root view counts as loaded.
        if (this.reactDelegate != null
                && this.reactDelegate.getRootView() != null
                && this.reactDelegate.getRootView().getChildCount() <= 0) {
            result = false;
            Map<String, Object> ext = new HashMap<>();
            ReactNativeHost reactNativeHost = getReactNativeHost();
            if (reactNativeHost != null){
                ext.put("hasInstance", reactNativeHost.hasInstance());
                ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
                if (reactInstanceManager != null){
                    // Starts as false and is switched to true when a React context exists, so the
                    // event always records which case applied.
                    ext.put("currentReactContext", false);
                    if (reactInstanceManager.getCurrentReactContext() != null){
                        ext.put("currentReactContext", true);
                    }
                } else {
                    ext.put("reactInstanceManager", "null");
                }
            } else {
                ext.put("reactNativeHost", "null");
            }
            EventTracker.getSingleton().toTrackEvent("common_delay_react_error_activity", ext);
        }
        return result;
    }

    /**
     * ReactPageDelegate实现rn页面生命周期
     */
    protected ReactPageDelegate createReactDelegate() {

        // Subclasses must override this, because onCreate calls onCreate on whatever is returned
        // here.
        return null;
    }

    /**
     * 检查mReactInstanceManager是否被回收了
     */
    protected void reflectRestoreReactInstanceManager() {
        AppLogger.d("LXReactBaseActivity reflectionReStore");
        if (this.reactDelegate != null
                && this.reactDelegate.getRootView() != null) {

            // If the root view lost its manager, the host's manager is written into the root
            // view's private mReactInstanceManager field and a layout is requested. Otherwise it
            // only requests a layout. Reflection errors are printed and ignored.
            if (this.reactDelegate.getRootView().getReactInstanceManager() == null) {
                EventTracker.getSingleton().toTrackerEvent(getMainComponentName() + " LXReactBaseActivity reflectReStore");
                Class RNViewClass = this.reactDelegate.getRootView().getClass();
                try {
                    Field field = RNViewClass.getDeclaredField("mReactInstanceManager");
                    field.setAccessible(true);

                    field.set(this.reactDelegate.getRootView(), getReactNativeHost().getReactInstanceManager());

                    field.setAccessible(false);

                    this.reactDelegate.getRootView().requestLayout();
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }else {
                this.reactDelegate.getRootView().requestLayout();
            }
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    protected String getMainComponentName() {
        // The default is null; subclasses return the component registered from JavaScript.
        return null;
    }

    /**
     * 获取ReactNativeHost来拿ReactInstanceManager
     */
    protected final ReactNativeHost getReactNativeHost() {
        return reactDelegate.getReactNativeHost();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass back handling directly, which bypasses any subclass override such
        // as LXReactActivity.onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super; subclasses call this method and then add their own handling.
        reactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nulling savedInstanceState to disable the state restoring.
        super.onCreate(null);
        // The delegate is created after the Activity's own onCreate. When called from
        // LXReactActivity, savedInstanceState is null here.
        reactDelegate = createReactDelegate();
        reactDelegate.onCreate(savedInstanceState);
        // Schedules RestoreViewTask for this activity with a 1000 ms delay.
        ThreadLifecycleUtil.runOnUiTask(this, new RestoreViewTask(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactDelegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate sees the key first, and the superclass handles it only when the delegate
        // returns false. The same holds for long press and key up.
        return reactDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The superclass receives the intent only when the delegate does not consume it.
        if (!reactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactDelegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactDelegate.onResume();
    }

    public void sendEventToRN(String eventName, WritableMap param) {
        // Emits only when a React context exists; otherwise the event is silently dropped.
        if (reactDelegate.getReactInstanceManager().getCurrentReactContext() != null) {
            reactDelegate.getReactInstanceManager().getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, param);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        reactDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        reactDelegate.requestPermissions(permissions, requestCode, listener);
    }
}
