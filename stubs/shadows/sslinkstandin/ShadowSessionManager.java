package sslinkstandin;

import com.prilania.sslinkjni.session.SessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's session natives: links a vehicle over the BLE bridge (see VicLink). */
@Implements(className = "com.prilania.sslinkjni.session.SessionManager", isInAndroidSdk = false)
public class ShadowSessionManager {
    @Implementation
    protected boolean connect(String addr, SessionManager.Listener listener) {
        SSLinkNative.call("connect", addr);
        return VicLink.connect(addr, listener);
    }

    @Implementation
    protected boolean disconnect(String addr) {
        SSLinkNative.call("disconnect", addr);
        return VicLink.disconnect(addr);
    }
}
