package com.prilania.sslinkjni.network;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Java side of the native network manager. init listens for hotspot on/off, which ApStateReceiver
 * hands back through access$000 so the native side can refresh its interfaces.
 */
public class NetWorkManager {

    public void init(Context context) {
        context.registerReceiver(new ApStateReceiver(this), new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
    }

    static void access$000(NetWorkManager manager) {
        manager.onNetworkChanged();
    }

    private native void onNetworkChanged();
}
