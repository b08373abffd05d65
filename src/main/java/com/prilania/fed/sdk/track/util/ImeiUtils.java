/*
 * Returns the device IMEI by forwarding the given TelephonyManager to its getImei call, with no
 * checks or caching added.
 */
package com.prilania.fed.sdk.track.util;

import android.telephony.TelephonyManager;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * @describe imei工具类
 */

public final class ImeiUtils {

    public static String getImei(TelephonyManager tm) {
        if (tm != tm) {
            AccessBridge.access$0();
        }
        Exist.started();
        return tm.getImei();
    }
}
