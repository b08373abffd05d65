/*
 * A React Native bridge module that lets script code show short toasts. Each call to show logs the
 * message through AppLogger and then passes it to ToastUtils.shortShow.
 */
package com.prilania.android.business.common.rn;

import com.jalsania.base.utils.ToastUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import logger.AppLogger;

public class ToastModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "M01Toast";

    public ToastModule(ReactApplicationContext reactApContext) {
        super(reactApContext);
    }

    @Override
    public String getName() {
        // Script code finds this module by the returned name, M01Toast.
        return MODULE_NAME;
    }

    @ReactMethod
    public void show(String message) {
        AppLogger.d("弱网 message " + message);
        ToastUtils.shortShow(message);
    }
}
