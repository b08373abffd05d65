/*
 * Broadcast receiver that reacts to hotspot state changes by notifying the NetWorkManager it was
 * built with. Only the WIFI_AP_STATE_CHANGED action is handled, and the wifi_state extra, which
 * defaults to 0 when absent, decides whether NetWorkManager.access$000 is invoked.
 */
package com.prilania.sslinkjni.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

class ApStateReceiver extends BroadcastReceiver {
    final NetWorkManager networkManager;

    ApStateReceiver(NetWorkManager networkManager) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.networkManager = networkManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // hotspot state broadcast: 13 = enabled, 11 = disabled
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
            int state = intent.getIntExtra("wifi_state", 0);
            // Enabled (13) logs and then notifies, disabled (11) notifies without logging; any
            // other value, such as 12 while enabling or the default 0, is ignored.
            if (state == 13) {
                Log.i("NetWorkManager", "Connected via Hotspot, state:" + state);
                NetWorkManager.access$000(networkManager);
                return;
            }
            if (state == 11) {
                NetWorkManager.access$000(networkManager);
            }
        }
    }
}
