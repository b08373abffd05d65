/*
 * Returns a package's version code as a long through getLongVersionCode, which needs API 28.
 */
package com.prilania.android.business.common.util;

import android.content.pm.PackageInfo;

public final class PackageVersionUtils {
    public static long getVersionCode(PackageInfo pi) {
        return pi.getLongVersionCode();
    }
}
