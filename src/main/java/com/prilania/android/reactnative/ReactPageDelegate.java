package com.prilania.android.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.PermissionListener;
import com.prilania.android.reactnative.constant.RNConstant;

/**
 * React Native's activity delegate for a page with its own host: loads the component into the
 * activity's content view and forwards the activity's lifecycle, keys and results to React Native.
 */
public class ReactPageDelegate {
    private final Activity activity;
    private final ReactNativeHost host;
    private final String component;
    private final Bundle launchOptions;
    private ReactDelegate reactDelegate;
    private PermissionListener permissionListener;

    public ReactPageDelegate(Activity activity, ReactNativeHost host, String component, Bundle launchOptions) {
        this.activity = activity;
        this.host = host;
        this.component = component;
        this.launchOptions = launchOptions;
    }

    public void onCreate(Bundle savedInstanceState) {
        reactDelegate = new ReactDelegate(activity, host, component, launchOptions, RNConstant.getIS_NEW_ARCHITECTURE_ENABLED());
        if (component != null) {
            reactDelegate.loadApp();
            activity.setContentView(reactDelegate.getReactRootView());
        }
    }

    public ReactRootView getRootView() {
        return reactDelegate.getReactRootView();
    }

    public ReactNativeHost getReactNativeHost() {
        return host;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return host.getReactInstanceManager();
    }

    // A page with no component loads nothing, so React Native's host never takes it as its
    // activity: resume and pause are not handed on.
    public void onResume() {
        if (component != null) {
            reactDelegate.onHostResume();
        }
    }

    public void onPause() {
        if (component != null) {
            reactDelegate.onHostPause();
        }
    }

    public void onDestroy() {
        reactDelegate.onHostDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reactDelegate.onActivityResult(requestCode, resultCode, data, true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (host.hasInstance() && host.getUseDeveloperSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            event.startTracking();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return reactDelegate.shouldShowDevMenuOrReload(keyCode, event);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (host.hasInstance() && host.getUseDeveloperSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            host.getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        if (host.hasInstance()) {
            host.getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (host.hasInstance()) {
            host.getReactInstanceManager().onWindowFocusChange(hasFocus);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
