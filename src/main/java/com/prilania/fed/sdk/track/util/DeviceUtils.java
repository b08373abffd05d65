package com.prilania.fed.sdk.track.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/** Device facts sent with each event; the device id is the app's. */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return app.device.DeviceUtils.getDeviceId(context);
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static int getBattery_Capacity(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Memory this process uses, in bytes. */
    public static long getAppMemory(Context context) {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }

    public static long getRamFreeSpace(Context context) {
        return memory(context).availMem;
    }

    public static long getRomFreeSpace() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getAvailableBytes();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String[] getCpu_ABI() {
        return Build.SUPPORTED_ABIS;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }
}
