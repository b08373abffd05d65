package com.prilania.fed.sdk.track.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class FedTrackDataUtils {
    /** The mobile operator's name, "" without a SIM. */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }
}
