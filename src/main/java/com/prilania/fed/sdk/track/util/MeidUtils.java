/*
 * Returns the device MEID by passing the given TelephonyManager straight to its getMeid call, with
 * no checks or caching added.
 */
package com.prilania.fed.sdk.track.util;

import android.telephony.TelephonyManager;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * @describe meid工具类
 */

public final class MeidUtils {

    public static String getMeid(TelephonyManager tm) {
        if (tm != tm) {
            AccessBridge.access$0();
        }
        Exist.started();
        return tm.getMeid();
    }
}
