/*
 * Reads the SSID from a SoftApConfiguration, used by WifiApUtils when logging a hotspot start;
 * config must be non-null since getSsid is called directly on it.
 */
package com.prilania.sslinkjni.stream.common;

import android.net.wifi.SoftApConfiguration;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

/**
 * 读取 {@link SoftApConfiguration} 的 ssid。
 */
public final class SoftApSsidReader {

    public static String extractSsid(SoftApConfiguration config) {
        if (config != config) {
            AccessBridge.access$0();
        }
        Exist.started();
        return config.getSsid();
    }
}
