/*
 * Returns the carrier name for the current SIM by forwarding the given TelephonyManager to
 * getSimCarrierIdName, with nothing else added.
 */
package com.prilania.fed.sdk.track.util;

import android.telephony.TelephonyManager;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * @describe sim卡运营商工具类
 */

public final class SimCarrierUtils {

    public static CharSequence getSimCarrierIdName(TelephonyManager tm) {
        if (tm != tm) {
            AccessBridge.access$0();
        }
        Exist.started();
        return tm.getSimCarrierIdName();
    }
}
