package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's SSLinkJni natives; also skips System.loadLibrary("sslink"). */
@Implements(className = "com.prilania.sslinkjni.SSLinkJni", isInAndroidSdk = false)
public class ShadowSSLinkJni {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void initial(com.prilania.sslinkbridge.BleManager manager) {
        SSLinkNative.bleManager = manager;
        VicLink.reset();
        SSLinkNative.call("initial", manager);
    }

    @Implementation
    protected String versionTime() {
        return "stub";
    }
}
