package sslinkstandin;

import com.prilania.sslinkjni.feature.FeatureManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's feature natives: data on pipes over the linked vehicle's GATT link (see VicLink). */
@Implements(className = "com.prilania.sslinkjni.feature.FeatureManager", isInAndroidSdk = false)
public class ShadowFeatureManager {
    @Implementation
    protected void setListener(FeatureManager.Listener listener) {
        VicLink.feature = listener;
    }

    @Implementation
    protected boolean send(String addr, int pipe, byte[] data) {
        SSLinkNative.call("send", addr, pipe, data.length);
        return VicLink.send(addr, pipe, data);
    }
}
