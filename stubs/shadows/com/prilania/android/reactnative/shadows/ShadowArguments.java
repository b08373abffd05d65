// Stand-in (Robolectric shadow) for React Native's com.facebook.react.bridge.Arguments: createMap()/
// createArray() give WritableNativeMap/Array, whose native library cannot load on the JVM; here they
// give the pure-Java JavaOnlyMap/JavaOnlyArray.
package com.prilania.android.reactnative.shadows;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Arguments.class, isInAndroidSdk = false)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
