package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's stream server: a handle; the notify calls are recorded. */
@Implements(className = "com.prilania.sslinkjni.stream.server.StreamServer", isInAndroidSdk = false)
public class ShadowStreamServer {
    @Implementation
    protected long _createStreamServer(String ip, int port, String serviceType, String serviceName) {
        SSLinkNative.call("_createStreamServer", ip, port, serviceType);
        return SSLinkNative.handle();
    }

    @Implementation
    protected void _notifyStreamRequestReady(long serverId) {
        SSLinkNative.call("_notifyStreamRequestReady");
    }
}
