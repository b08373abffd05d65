package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Stand-in for libsslink's stream client natives: handles and code 0, each call recorded. */
@Implements(className = "com.prilania.sslinkjni.stream.client.StreamClient", isInAndroidSdk = false)
public class ShadowStreamClient {
    @RealObject
    Object real;

    @Implementation
    protected long _nativeCreateStreamClient(int deviceId, String name, String serviceType) {
        SSLinkNative.streamClient = real;
        SSLinkNative.call("_nativeCreateStreamClient", deviceId, serviceType);
        return SSLinkNative.handle();
    }

    @Implementation
    protected int _nativeRequestStream(long ptr, String configJson) {
        SSLinkNative.call("_nativeRequestStream", configJson);
        return 0;
    }

    @Implementation
    protected int _OpenControlCenter(long ptr) {
        SSLinkNative.call("_OpenControlCenter");
        return 0;
    }

    @Implementation
    protected int _nativeBackToHome(long ptr) {
        SSLinkNative.call("_nativeBackToHome");
        return 0;
    }

    @Implementation
    protected int _nativeStopStream(long ptr) {
        SSLinkNative.call("_nativeStopStream");
        return 0;
    }

    @Implementation
    protected int _nativeCheckWifiConnectAvailable(long ptr, String ssid) {
        SSLinkNative.call("_nativeCheckWifiConnectAvailable", ssid);
        return 0;
    }

    @Implementation
    protected void _nativeDestroyStreamClient(long ptr) {
        SSLinkNative.call("_nativeDestroyStreamClient");
    }
}
