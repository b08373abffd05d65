package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's advertising natives: records start/restart/stop. */
@Implements(className = "com.prilania.sslinkjni.advertise.AdvertiseManager", isInAndroidSdk = false)
public class ShadowAdvertiseManager {
    @Implementation
    protected void start(com.prilania.sslinkjni.advertise.AdvertiseInfo info,
                         com.prilania.sslinkjni.advertise.AdvertiseManager.Listener listener) {
        SSLinkNative.call("advStart", info.getDevId());
    }

    @Implementation
    protected void restart(com.prilania.sslinkjni.advertise.AdvertiseInfo info) {
        SSLinkNative.call("advRestart", info == null ? null : info.getDevId());
    }

    @Implementation
    protected void stop() {
        SSLinkNative.call("advStop");
    }
}
