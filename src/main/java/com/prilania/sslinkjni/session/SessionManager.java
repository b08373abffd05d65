package com.prilania.sslinkjni.session;

/**
 * Java side of the native session manager; SSLinkJni.init creates it. A session is the
 * authenticated link to one vehicle over the BLE bridge.
 */
public class SessionManager {

    public interface Listener {
        /** The link to addr is up; vin is the vehicle's VIN as the vehicle gave it. */
        void onConnected(String addr, String vin);

        /** The link to addr is down, or could not be made; reason is the bridge's error code. */
        void onDisconnected(String addr, int reason);
    }

    /** Starts a link to the vehicle at BLE address addr; false when it could not start. */
    public native boolean connect(String addr, Listener listener);

    /** Drops the link to addr (or the attempt under way). */
    public native boolean disconnect(String addr);
}
