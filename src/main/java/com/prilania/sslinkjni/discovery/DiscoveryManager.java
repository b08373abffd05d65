package com.prilania.sslinkjni.discovery;

import android.content.Context;

/**
 * Java side of the native discovery manager; SSLinkJni.init creates it. The native side scans
 * through the BLE bridge and reports each vehicle's advert to the listener.
 */
public class DiscoveryManager {

    public interface Listener {
        /** A vehicle was found at BLE address addr; advData is its advert (BleAdvertiser layout). */
        void onDeviceFound(String addr, byte[] advData);
    }

    public DiscoveryManager(Context context) {
    }

    /** Starts discovery; false when the native side could not start it (e.g. Bluetooth off). */
    public native boolean startDiscovery(Listener listener);

    public native boolean stopDiscovery();
}
