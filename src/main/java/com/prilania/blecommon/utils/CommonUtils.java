/*
 * Static helpers that pack and unpack big-endian ints and shorts in byte arrays, compare a key
 * against the UTF-8 bytes of KEY, and look up device facts: the IPv4 address of a named interface,
 * the current process name, a system property and the local Bluetooth address. The system-property
 * and Bluetooth lookups use reflection and catch reflection failures, returning an empty string or
 * null instead of throwing. getLocalBtAddressBytes chains getBtAddress into getBtAddressBytes to
 * turn the colon-separated address text into six raw bytes. No state is kept beyond constants.
 */
package com.prilania.blecommon.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;

public class CommonUtils {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private CommonUtils() {
    }

    public static final String KEY = "li_ctrl";
    private static final String TAG = "CommonUtils";

    /**
     * getLocalIpAddress tries this AP interface first and falls back to the STA interface only
     * when it yields an empty address.
     */
    private static final String AP_INTERFACE_NAME = "wlan1";
    private static final String STA_INTERFACE_NAME = "wlan0";

    public static final int AUTH_ALLOW = 0;
    public static final int AUTH_DISALLOW_BUSY = 1;
    public static final int AUTH_DISALLOW_LIMITED = 2;

    public static final int MAGIC_NUM_CLIENT = 16702187;
    public static final int MAGIC_NUM_SERVER = 12496367;

    /**
     * Masking each byte with 0xFF stops sign extension, so 00 00 01 2C reads as 300 and FF FF FF
     * FF reads as -1. Indexes startInteger through startInteger+3 must lie inside the array.
     */
    public static int bytesToInt(byte[] bytes, int startInteger) {
        int int1 = bytes[startInteger] & 0xFF;
        int int2 = bytes[startInteger + 1] & 0xFF;
        int int3 = bytes[startInteger + 2] & 0xFF;
        int int4 = bytes[startInteger + 3] & 0xFF;
        return ((int1 << 24) | (int2 << 16) | (int3 << 8) | int4);
    }

    /**
     * The final cast back to short makes FF FE read as -2 rather than 65534.
     */
    public static short bytesToShort(byte[] bytes, int startInteger) {
        int int1 = bytes[startInteger] & 0xFF;
        int int2 = bytes[startInteger + 1] & 0xFF;
        return (short) ((int1 << 8) | int2);
    }

    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((value >> 8) & 0xFF);
        bytes[1] = (byte) (value & 0xFF);
        return bytes;
    }

    /**
     * Writes only the low 16 bits of value, so 0x12345 stores 23 45, and returns the same array so
     * calls can be chained.
     */
    public static byte[] shortToBytes(int value, byte[] bytes, int startInteger) {
        bytes[startInteger] = (byte) ((value >> 8) & 0xFF);
        bytes[startInteger + 1] = (byte) (value & 0xFF);
        return bytes;
    }

    /**
     * Hex-encodes length bytes copied from startInteger; any exception, such as an out-of-range
     * copy, is printed and "0" is returned.
     */
    public static String byteToString(byte[] bytes, int startInteger, int length) {
        try {
            byte[] intBytes = new byte[length];
            System.arraycopy(bytes, startInteger, intBytes, 0, length);
            return HexUtil.encodeHexStr(intBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static byte[] getManualKey() {
        return KEY.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns true only when key has the same length as KEY's UTF-8 bytes and every byte matches;
     * a null key returns false.
     */
    public static boolean isSpecificKey(byte[] key) {
        byte[] manualKey = getManualKey();
        if (key == null || key.length != manualKey.length) {
            return false;
        }
        for (int i = 0; i < key.length; i++) {
            if (manualKey[i] != key[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inverse of bytesToInt: the most significant byte comes first, so 300 becomes 00 00 01 2C.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) (value & 0xff)
        };
    }

    public static byte[] intToBytes(int value, byte[] key, int startInteger) {
        key[startInteger] = (byte) ((value >> 24) & 0xff);
        key[startInteger + 1] = (byte) ((value >> 16) & 0xff);
        key[startInteger + 2] = (byte) ((value >> 8) & 0xff);
        key[startInteger + 3] = (byte) (value & 0xff);
        return key;
    }

    public static String getLocalIpAddress() {
        String ip = getLocalIpAddressByInterface(AP_INTERFACE_NAME);
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        return getLocalIpAddressByInterface(STA_INTERFACE_NAME);
    }

    /**
     * Returns the first non-loopback IPv4 address on the interface, or an empty string when the
     * interface is missing, the lookup throws, or it has only loopback or IPv6 addresses.
     */
    public static String getLocalIpAddressByInterface(String interName) {
        NetworkInterface intf = null;
        try {
            intf = NetworkInterface.getByName(interName);
        } catch (SocketException e) {
            ShareLog.e(TAG, e.getLocalizedMessage());
        }
        if (intf == null) {
            return "";
        }

        ShareLog.d(TAG, "interface name is " + intf.getName());
        Enumeration<InetAddress> addrEnum = intf.getInetAddresses();
        while (addrEnum.hasMoreElements()) {
            InetAddress addres = addrEnum.nextElement();
            if (!addres.isLoopbackAddress() && addres instanceof Inet4Address) {
                String ip = addres.getHostAddress();
                ShareLog.d(TAG, "get ip " + ip + " by interface name " + interName);
                return ip;
            }
        }
        return "";
    }

    /**
     * From Android P on, the framework reports the name directly; before that, the running-process
     * list is searched for this pid, and null comes back when the list is null or has no match.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The hidden SystemProperties.get is static, so passing the Class object as the invoke
     * receiver works because the receiver is ignored.
     */
    public static String getSystemProp(String propName) {
        String propVal = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method GET = SystemProperties.getDeclaredMethod("get", String.class);
            propVal = (String) GET.invoke(SystemProperties, propName);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            Log.e("CarDeviceHelper", "", e);
        }
        return propVal;
    }

    /**
     * Reads the adapter's private mService field and calls its getAddress method. Returns null
     * when the service is null, the result is not a String, or any step throws.
     */
    @SuppressLint("PrivateApi")
    public static String getBtAddress() {
        try {
            //1.通过BluetoothAdapter拿到mService对象类型为IBluetoothManager
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Class<?> bluetoothAdapterClass = bluetoothAdapter.getClass();
            Field mServiceField = bluetoothAdapterClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object iBluetoothManager = mServiceField.get(bluetoothAdapter);
            if (null == iBluetoothManager) {
                ShareLog.e(TAG, "getBtAddress: service is null");
                return null;
            }
            //2.通过IBluetoothManager拿到getAddress的Method,
            Class<?> IBluetoothManager = iBluetoothManager.getClass();
            Method mAddressMethod = IBluetoothManager.getMethod("getAddress");
            //3.通过 Method 的 invoke(service)拿到地址
            Object address = mAddressMethod.invoke(iBluetoothManager);
            if (address != null && address instanceof String) {
                return (String) address;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            ShareLog.e(TAG, "getBtAddress: err");
            return null;
        }
    }

    /**
     * Parses each colon-separated hex part into one byte, so "AA:0B" fills bytes 0xAA and 0x0B. An
     * address with fewer than six parts leaves the trailing bytes zero, and a non-hex part throws
     * NumberFormatException.
     */
    public static byte[] getBtAddressBytes(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return null;
        }
        String[] mac = deviceAddress.split(":");
        byte[] intBytes = new byte[6];
        for (int i = 0; i < mac.length; i++) {
            intBytes[i] = (byte) Integer.parseInt(mac[i], 16);
        }
        return intBytes;
    }

    public static byte[] getLocalBtAddressBytes() {
        return getBtAddressBytes(getBtAddress());
    }

    /**
     * Returns true when the caller runs on the thread whose id was recorded earlier.
     */
    public static boolean isInSameThread(long threadId) {
        return Thread.currentThread().getId() == threadId;
    }
}
