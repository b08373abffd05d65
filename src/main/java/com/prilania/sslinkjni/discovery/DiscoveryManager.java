package com.prilania.sslinkjni.discovery;

import android.content.Context;

/** Java side of the native discovery manager; SSLinkJni.init creates it. */
public class DiscoveryManager {
    public DiscoveryManager(Context context) {
    }
}
