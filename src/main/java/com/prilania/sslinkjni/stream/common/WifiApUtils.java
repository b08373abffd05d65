/*
 * Static helpers that query and change Wi-Fi and hotspot (soft AP) state through WifiManager,
 * fetching the manager from the application context on every call. Hotspot methods are reached by
 * reflection, and failures are reported and turned into a fixed fallback (null, false or
 * WIFI_AP_STATE_DISABLED) instead of being thrown. isShouldEnableWifiAp builds on getWifiApState,
 * and startTetheredHotspot first requires getSoftApConfiguration to succeed. ApStateReceiver tests
 * the same 11 and 13 state values defined here.
 */
package com.prilania.sslinkjni.stream.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;

import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

/**
 * Wifi热点信息
 */
public class WifiApUtils {
    private static final String TAG = "WifiApUtils";
    /**
     * unknown state.
     */
    public static final int WIFI_AP_STATE_UNKNOWN = -1;
    /**
     * disabling state.
     */
    public static final int WIFI_AP_STATE_DISABLING = 10;
    /**
     * disabled state.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;
    /**
     * enabling state.
     */
    public static final int WIFI_AP_STATE_ENABLING = 12;
    /**
     * enabled state.
     */
    public static final int WIFI_AP_STATE_ENABLED = 13;
    /**
     * failed state.
     */
    public static final int WIFI_AP_STATE_FAILED = 14;

    private WifiApUtils() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * 获取wifi热点配置
     * @return 热点配置，获取失败时为null
     */
    @SuppressLint("NewApi")
    public static SoftApConfiguration getSoftApConfiguration(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                LiLog.e(TAG,"wifiManager is null");
                return null;
            }
            // getMethod finds only public methods, including inherited ones; if the platform lacks
            // getSoftApConfiguration, NoSuchMethodException is caught below and null is returned.
            Method getSoftApConfigurationMethod = wifiManager.getClass().getMethod("getSoftApConfiguration");
            Object result = getSoftApConfigurationMethod.invoke(wifiManager);
            // A null or differently typed result also falls through to the final return null.
            if (result instanceof SoftApConfiguration) {
                return (SoftApConfiguration) result;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LiLog.e(TAG,"getSoftApConfiguration: ", e);
        }
        return null;
    }

    /**
     * 获取wifi ap状态
     * @return wifi ap状态
     */
    public static int getWifiApState(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            // Without a manager the hotspot is reported as disabled, which makes
            // isShouldEnableWifiAp answer true.
            return WIFI_AP_STATE_DISABLED;
        }
        try {
            // getDeclaredMethod searches only the runtime class of the manager, not its
            // superclasses, and setAccessible lets a non-public method be called.
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");
            method.setAccessible(true);
            Object resultObj = method.invoke(manager);
            if (resultObj instanceof Integer) {
                return (Integer) resultObj;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            LiLog.e(TAG,"getWifiApState: ", exception);
        }
        return WIFI_AP_STATE_DISABLED;
    }

    /**
     * wifi 是否需要关闭
     *
     * @return wifi是否需要关闭
     */
    public static boolean isShouldDisableWifi(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            LiLog.e(TAG, "isWifiEnabled:wifiManager is null");
            return false;
        }
        int wifiState = wifiManager.getWifiState();
        // Wi-Fi counts as needing to be turned off while it is enabled or still enabling;
        // disabling, disabled and unknown states return false.
        return wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING;
    }

    /**
     * wifi 热点是否需要开启
     *
     * @return wifi热点是否需要开启
     */
    public static boolean isShouldEnableWifiAp(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        int wifiApState = getWifiApState(context);
        LiLog.i(TAG, "isShouldEnableWifiAp: wifi ap state" + wifiApState);
        // Every state other than enabling or enabled means the hotspot should be started; for
        // example 14 (failed) or -1 (unknown) returns true, while 12 (enabling) and 13 (enabled)
        // return false.
        return wifiApState == WIFI_AP_STATE_DISABLED
                || wifiApState == WIFI_AP_STATE_FAILED
                || wifiApState == WIFI_AP_STATE_DISABLING
                || wifiApState == WIFI_AP_STATE_UNKNOWN;
    }

    /**
     * wifi热点是否开启
     *
     * @return 是否开启
     */
    public static boolean isWifiApEnabled(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            Object result = method.invoke(manager);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            // Unlike the other methods, errors here are printed with printStackTrace rather than
            // LiLog, and the method then returns false.
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 获取wifi是否开启
     *
     * @return wifi是否开启
     */
    public static boolean isWifiEnabled(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            LiLog.e(TAG,"isWifiEnabled:wifiManager is null");
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * 设置wifi开启或关闭
     *
     * @param enable true：打开；false：关闭
     */
    public static boolean setWifiEnabled(Context context, boolean enable) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            LiLog.e(TAG,"setWifiEnabled:wifiManager is null");
            return false;
        }
        // Returns the manager's own success flag; false is also returned when no manager is
        // available.
        return wifiManager.setWifiEnabled(enable);
    }

    /**
     * 启动Wifi热点
     *
     * @return 启动结果
     */
    @SuppressLint("NewApi")
    public static boolean startTetheredHotspot(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                LiLog.e(TAG,"wifiManager is null");
                return false;
            }
            // The hotspot is only started when the current soft AP configuration can be read; a
            // null configuration aborts with false.
            SoftApConfiguration softApConfiguration = WifiApUtils.getSoftApConfiguration(context);
            if (softApConfiguration == null) {
                LiLog.e(TAG,"get soft ap configuration is null");
                return false;
            }
            LiLog.i(TAG,"startTetheredHotspot: " + SoftApSsidReader.extractSsid(softApConfiguration));
            // The method is looked up with a SoftApConfiguration parameter, so it must exist with
            // that exact signature or NoSuchMethodException is caught and false is returned.
            Method startTetheredHotspotMethod = wifiManager.getClass().getMethod("startTetheredHotspot",
                    SoftApConfiguration.class);
            Object result = startTetheredHotspotMethod.invoke(wifiManager, new Object[] {null});
            // Non-Boolean results, including null, fall through to false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LiLog.e(TAG,"setApEnable: ", e);
        }
        return false;
    }
}
