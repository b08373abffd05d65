package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Stand-in for libsslink's sink manager natives. */
@Implements(className = "com.prilania.sslinkjni.mirror.sink.SinkManager", isInAndroidSdk = false)
public class ShadowSinkManager {
    @RealObject
    Object real;

    @Implementation
    protected long _createSinkManager(String name) {
        SSLinkNative.sinkManager = real;
        SSLinkNative.call("_createSinkManager", name);
        return SSLinkNative.handle();
    }

    @Implementation
    protected void _destroySinkManager(long ptr) {
        SSLinkNative.call("_destroySinkManager", ptr);
    }

    @Implementation
    protected void _stopMirror(long ptr, String token) {
        SSLinkNative.call("_stopMirror", token);
    }

    @Implementation
    protected void _sendTouchEvent(long ptr, String token, String event) {
        SSLinkNative.call("_sendTouchEvent", token, event);
    }
}
