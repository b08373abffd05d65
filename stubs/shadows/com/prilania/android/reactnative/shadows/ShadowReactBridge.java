// Stand-in (Robolectric shadow) for React Native's com.facebook.react.bridge.ReactBridge: its static
// init loads the bridge's native library (reactnativejni), which cannot load on the JVM; here the
// bridge stays "not initialized", so React Native queues its markers instead of calling native code.
package com.prilania.android.reactnative.shadows;

import com.facebook.react.bridge.ReactBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReactBridge.class, isInAndroidSdk = false)
public class ShadowReactBridge {
    @Implementation
    public static void staticInit() {
    }
}
