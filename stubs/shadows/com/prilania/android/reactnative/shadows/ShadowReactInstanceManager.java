// Stand-in (Robolectric shadow) for React Native's ReactInstanceManager: the JS engine cannot run on
// the JVM, so creating the React context (JS bundle + bridge) and attaching/detaching root views to
// it do nothing (root views stay empty); the current React context is the one a test installs (a
// ReactApplicationContext over a recording bridge), or none.
package com.prilania.android.reactnative.shadows;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = ReactInstanceManager.class, isInAndroidSdk = false)
public class ShadowReactInstanceManager {
    public static ReactContext currentReactContext;

    @Implementation
    public void createReactContextInBackground() {
    }

    @Implementation
    public void attachRootView(ReactRoot reactRoot) {
    }

    @Implementation
    public void detachRootView(ReactRoot reactRoot) {
    }

    @Implementation
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    @Resetter
    public static void reset() {
        currentReactContext = null;
    }
}
