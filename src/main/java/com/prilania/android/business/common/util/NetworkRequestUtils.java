/*
 * A static wrapper that sets a network specifier on a NetworkRequest.Builder and returns that same
 * builder, so the call can be chained.
 */
package com.prilania.android.business.common.util;

import android.net.NetworkRequest;
import android.net.NetworkSpecifier;

public final class NetworkRequestUtils {
    public static NetworkRequest.Builder setNetworkSpecifier(NetworkRequest.Builder builder,
                                                             NetworkSpecifier networkSpecifier) {
        return builder.setNetworkSpecifier(networkSpecifier);
    }

}
