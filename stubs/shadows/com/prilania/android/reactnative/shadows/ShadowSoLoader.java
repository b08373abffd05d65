// Stand-in (Robolectric shadow) for com.facebook.soloader.SoLoader: there are no Android native
// libraries on the JVM, so init does nothing and loadLibrary reports the library as loaded
// (nothing native is then called: see ShadowReactInstanceManager).
package com.prilania.android.reactnative.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}
