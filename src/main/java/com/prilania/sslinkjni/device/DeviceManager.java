package com.prilania.sslinkjni.device;

/** Java side of the native paired-device list. */
public class DeviceManager {

    /** Resolves a vehicle's advertised vin id to its vin. */
    public native String vinid2Vin(int vinId);

    /** Adds paired devices with their keys; returns a RetCode value. */
    public native int addPairedList(PairedDeviceInfo[] list);
}
