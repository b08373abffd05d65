package com.prilania.sslinkbridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Picks the Bluetooth adapter, manager and state broadcast for a platform. Every platform uses the
 * system's Bluetooth service here.
 */
public class BluetoothHelper {

    public static BluetoothManager getBluetoothManager(Context context, int platform) {
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context, int platform) {
        BluetoothManager manager = getBluetoothManager(context, platform);
        return manager == null ? null : manager.getAdapter();
    }

    public static String getAction(int platform) {
        return BluetoothAdapter.ACTION_STATE_CHANGED;
    }

    public static boolean isValidIntent(Intent intent, int platform) {
        return intent != null && getAction(platform).equals(intent.getAction());
    }

    public static void registerStateReceiver(Context context, int platform, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(getAction(platform)));
    }

    public static void unregisterStateReceiver(Context context, int platform, BroadcastReceiver receiver) {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
