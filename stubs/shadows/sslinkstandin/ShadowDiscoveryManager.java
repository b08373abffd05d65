package sslinkstandin;

import com.prilania.sslinkjni.discovery.DiscoveryManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's discovery natives: scans through the BLE bridge (see VicLink). */
@Implements(className = "com.prilania.sslinkjni.discovery.DiscoveryManager", isInAndroidSdk = false)
public class ShadowDiscoveryManager {
    @Implementation
    protected boolean startDiscovery(DiscoveryManager.Listener listener) {
        SSLinkNative.call("startDiscovery");
        return VicLink.startDiscovery(listener);
    }

    @Implementation
    protected boolean stopDiscovery() {
        SSLinkNative.call("stopDiscovery");
        return VicLink.stopDiscovery();
    }
}
