package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's mirror source natives: handle, "token-N" per request, codes 0. */
@Implements(className = "com.prilania.sslinkjni.mirror.source.SourceManager", isInAndroidSdk = false)
public class ShadowSourceManager {
    @Implementation
    protected long _createSourceManager() {
        return SSLinkNative.handle();
    }

    @Implementation
    protected String _requestMirror(long ptr, String sessionInfo) {
        SSLinkNative.call("_requestMirror", sessionInfo);
        return "token-" + SSLinkNative.handle();
    }

    @Implementation
    protected static int _setupMirror(long ptr, String token, int deviceId, String hostAddress, int hostPort,
                                      String sessionKey, String appId) {
        SSLinkNative.call("_setupMirror", token, hostAddress, hostPort);
        return 0;
    }

    @Implementation
    protected static int _sendVideoData(long ptr, String token, byte[] data, int encodeSize) {
        SSLinkNative.call("_sendVideoData", token, encodeSize);
        return 0;
    }
}
