package com.jalsania.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/** Reports Wi-Fi state and connection changes with the current SSID ("" when Wi-Fi is off). */
public class WifiReceiver extends BroadcastReceiver {
    private WifiChangeListener listener;

    public void setWifiChangeListener(WifiChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        listener.onWifiChange(wifi.isWifiEnabled() ? wifi.getConnectionInfo().getSSID() : "");
    }

    public interface WifiChangeListener {
        void onWifiChange(String ssid);
    }
}
