/*
 * Turns a configured WifiNetworkSpecifier.Builder into the finished specifier, after the SSID and
 * passphrase setters.
 */
package com.prilania.android.business.common.util;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSpecifierUtils {
    public static WifiNetworkSpecifier build(WifiNetworkSpecifier.Builder builder) {
        return builder.build();
    }
}
