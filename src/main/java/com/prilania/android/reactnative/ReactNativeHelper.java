package com.prilania.android.reactnative;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.jalsania.base.base.BaseApplication;

import java.util.Collections;
import java.util.List;

/** Minimal holder of the app's React Native host ([rn-pages] completes it). */
public class ReactNativeHelper {
    private static ReactNativeHost host;

    public static synchronized ReactNativeHost getReactNativeHost() {
        if (host == null) {
            host = new ReactNativeHost(BaseApplication.getInstance()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Collections.emptyList();
                }

                // No JS engine is built here, so the host has no instance manager yet.
                @Override
                protected ReactInstanceManager createReactInstanceManager() {
                    return null;
                }
            };
        }
        return host;
    }
}
