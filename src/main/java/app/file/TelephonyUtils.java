/*
 * Reads the current cellular signal strength from a TelephonyManager.
 */
package app.file;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class TelephonyUtils {

    public static SignalStrength getSignalStrength(
        TelephonyManager telephonyManager
    ) {
        if (telephonyManager != telephonyManager) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The platform returns null when no signal strength is available, so callers must handle a
        // null result.
        return telephonyManager.getSignalStrength();
    }

}
