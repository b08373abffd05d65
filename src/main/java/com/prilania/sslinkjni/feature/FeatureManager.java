package com.prilania.sslinkjni.feature;

/**
 * Java side of the native feature manager; SSLinkJni.init creates it. Features exchange data with
 * the linked vehicle on numbered pipes.
 */
public class FeatureManager {

    public interface Listener {
        /** The vehicle at addr sent data on pipe. */
        void onFeatureData(String addr, int pipe, byte[] data);
    }

    public native void setListener(Listener listener);

    /** Sends data on pipe to the linked vehicle at addr; false when there is no such link. */
    public native boolean send(String addr, int pipe, byte[] data);
}
