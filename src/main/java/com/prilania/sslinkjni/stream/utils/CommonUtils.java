/*
 * Collects the device's IPv4 addresses as dotted strings. When Build.DEVICE equals "poc", it reads
 * the single address from WifiManager's connection info. Otherwise it walks the network interfaces
 * whose names start with "wlan" and keeps their non-loopback IPv4 addresses. Every failure path
 * returns a list, possibly empty, never null.
 */
package com.prilania.sslinkjni.stream.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Build.DEVICE value that switches getWlanIpAddresses over to the WifiManager path.
     */
    private static String PAD_DEVICE_NAME = "poc";

    static {
        Exist.started();
    }

    public static List<String> getPadIpAddress(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            LiLog.e(TAG, "getPadIpAddress: wifiManager is null");
            // Returns an empty list rather than null, so callers can iterate without checking.
            return new ArrayList<>();
        }

        List<String> ipAddresses = new ArrayList<>();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            LiLog.e(TAG, "getPadIpAddress: wifiInfo is null");
            return ipAddresses;
        }

        // WifiInfo packs the address into an int with the first octet in the low byte.
        int ip = wifiInfo.getIpAddress();
        String ipStr = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
        LiLog.i(TAG, "getPadIpAddress: ip = " + ipStr);
        ipAddresses.add(ipStr);
        return ipAddresses;
    }

    public static List<String> getWlanIpAddresses(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        String deviceName = Build.DEVICE;
        // The comparison is made on the constant, so a null Build.DEVICE yields false instead of
        // throwing.
        if (PAD_DEVICE_NAME.equals(deviceName)) {
            LiLog.i(TAG, "getWlanIpAddresses: device is pad");
            return getPadIpAddress(context);
        }
        List<String> ipAddresses = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                LiLog.e(TAG, "getWlanIpAddresses: interfaces is null");
                return ipAddresses;
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                // Only interfaces with the "wlan" prefix count. For example, wlan0 and wlan1 both
                // contribute, while lo or rmnet0 are skipped.
                if (name.startsWith("wlan")) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // Drops loopback and IPv6 addresses; an interface can still add several
                        // IPv4 entries.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            ipAddresses.add(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // On SocketException, the addresses gathered before the failure are still returned.
            e.printStackTrace();
        }
        return ipAddresses;
    }

    public CommonUtils() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

}
