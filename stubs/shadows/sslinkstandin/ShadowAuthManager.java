package sslinkstandin;

import com.prilania.sslinkjni.auth.AuthManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's pairing natives: passes the vehicle's pin and the user's answer (see VicLink). */
@Implements(className = "com.prilania.sslinkjni.auth.AuthManager", isInAndroidSdk = false)
public class ShadowAuthManager {
    @Implementation
    protected void setListener(AuthManager.Listener listener) {
        VicLink.auth = listener;
    }

    @Implementation
    protected boolean confirmPin(String addr, boolean accept) {
        SSLinkNative.call("confirmPin", addr, accept);
        return VicLink.confirmPin(addr, accept);
    }
}
