/*
 * A static wrapper that sets a WPA2 passphrase on a WifiNetworkSpecifier.Builder and returns the
 * builder, so it can be chained with the other Wi-Fi helpers.
 */
package com.prilania.android.business.common.util;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiPassphraseUtils {
    public static WifiNetworkSpecifier.Builder setWpa2Passphrase(WifiNetworkSpecifier.Builder builder,
            String wpaPassphrase) {
        return builder.setWpa2Passphrase(wpaPassphrase);
    }
}
