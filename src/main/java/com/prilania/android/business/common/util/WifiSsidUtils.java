/*
 * A static wrapper that sets the SSID on a WifiNetworkSpecifier.Builder and returns the builder,
 * so it can be chained.
 */
package com.prilania.android.business.common.util;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSsidUtils {
    public static WifiNetworkSpecifier.Builder setSsid(WifiNetworkSpecifier.Builder builder,
            String ssid) {
        return builder.setSsid(ssid);
    }
}
