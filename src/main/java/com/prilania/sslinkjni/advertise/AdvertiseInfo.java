package com.prilania.sslinkjni.advertise;

/** What the native side advertises for this device. */
public class AdvertiseInfo {
    private final String devId;

    public AdvertiseInfo(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
