/*
 * Turns battery-change broadcasts into a charging flag and a plugged-source value and passes both
 * to the listener given at construction. A callback and a disk log entry happen only when the
 * plugged value differs from lastPlugged.
 */
package com.jalsania.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.prilania.android.log.logcat.LogcatLogger;

import logger.AppLogger;

public class ChargingReceiver extends BroadcastReceiver {
    private ChargingStatusListener listener;
    /**
     * The -1 start equals the default used when EXTRA_PLUGGED is missing, so such a first
     * broadcast is dropped while any real value is reported.
     */
    private int lastPlugged = -1; // 记录上一次的状态

    public ChargingReceiver(ChargingStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            // 如果状态没有变化，则不处理
            if (chargePlug == lastPlugged) {
                // Only the plugged value is compared, so a status change on the same source, such
                // as charging becoming full, is not delivered.
                return;
            }

            // 更新状态记录
            lastPlugged = chargePlug;
            AppLogger.iDisk("ChargingReceiver", "isCharging:  " + isCharging + " chargePlug:   " + lastPlugged, LogcatLogger.getSingleton());

            if (listener != null) {
                listener.onChargingStatusChanged(isCharging, lastPlugged);
            }
        }
    }

    public interface ChargingStatusListener {
        void onChargingStatusChanged(boolean isCharging, int chargePlug);
    }
}
