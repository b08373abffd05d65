/*
 * Loads the native sslink library, initializes it once per init/release cycle and hands out the
 * feature managers it creates. The init overloads funnel into the three-argument form, which,
 * under a lock, optionally builds a BleManager, passes it to the native initial call, logs the
 * native version string, and then builds the advertise, discovery, device, session, auth, feature
 * and network managers. The getters return those managers, which are null before init and after
 * release. release drops them, releases the advertise, BLE and log managers, and clears the init
 * flag so init can run again.
 */
package com.prilania.sslinkjni;

import android.content.Context;
import android.util.Log;

import com.prilania.sslinkbridge.BleManager;
import com.prilania.sslinkbridge.OnBtStateListener;
import com.prilania.sslinkbridge.logger.LogManager;
import com.prilania.sslinkjni.advertise.AdvertiseManager;
import com.prilania.sslinkjni.auth.AuthManager;
import com.prilania.sslinkjni.device.DeviceManager;
import com.prilania.sslinkjni.discovery.DiscoveryManager;
import com.prilania.sslinkjni.feature.FeatureManager;
import com.prilania.sslinkjni.network.NetWorkManager;
import com.prilania.sslinkjni.session.SessionManager;

import java.util.concurrent.atomic.AtomicBoolean;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class SSLinkJni {

    private static final String TAG = "SSLinkJni";

    /**
     * Guards against double initialization: init returns early while it is true, init sets it
     * during setup, and release resets it to false.
     */
    private final AtomicBoolean isInit;

    private DiscoveryManager discoveryMgr;
    private SessionManager sessionMgr;
    private DeviceManager deviceMgr;
    private AdvertiseManager advertiseMgr;
    private AuthManager authManager;
    private FeatureManager featureManager;
    private NetWorkManager netWorkManager;

    /**
     * Only created when init runs with initBle true. While it is null, isBleEnabled returns false
     * and setOnBleStateChangeListener does nothing.
     */
    private BleManager bleManager;
    /**
     * Written by setOnPanicListener, read by rustPanicHook and cleared by release.
     */
    private OnNativePanicListener onNativePanicListener;

    static {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Runs once, when the class is initialized, so the native methods are bound before any
        // instance exists. If the library cannot be found, UnsatisfiedLinkError is thrown and the
        // class cannot be used.
        System.loadLibrary("sslink");
    }

    public SSLinkJni() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        isInit = new AtomicBoolean(false);
    }

    // Called from native code when a Rust panic occurs
    @SuppressWarnings("unused")
    private void rustPanicHook(String info) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        Log.e(TAG, "Rust panic hook to Java: " + info);
        // Reading the field once into a local means a concurrent setOnPanicListener(null) between
        // the check and the call cannot cause a NullPointerException.
        OnNativePanicListener listener = this.onNativePanicListener;
        if (listener != null) {
            listener.onNativePanic(info);
        }
    }

    public AdvertiseManager getAdvertiseManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return advertiseMgr;
    }

    public AuthManager getAuthManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return authManager;
    }

    public DeviceManager getDeviceManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return deviceMgr;
    }

    public DiscoveryManager getDiscoveryManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return discoveryMgr;
    }

    public FeatureManager getFeatureManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return featureManager;
    }

    /**
     * Returns the process-wide singleton whether or not init has run. release also releases this
     * same instance.
     */
    public LogManager getLogManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return LogManager.getInstance();
    }

    public NetWorkManager getNetWorkManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return netWorkManager;
    }

    public SessionManager getSessionManager() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return sessionMgr;
    }

    /**
     * Each call crosses into native code. init logs "is null ! " when this same native call
     * returns null.
     */
    public String getVersionName() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return versionTime();
    }

    /**
     * Uses log level 0 and initBle true, by way of the two-argument overload.
     */
    public void init(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Java monitors are re-entrant, so taking this lock again in each nested overload does not
        // deadlock.
        synchronized (this) {
            init(context, 0);
        }
    }

    /**
     * Returns false when no BleManager exists, that is before init, after release, or when init
     * ran with initBle false.
     */
    public boolean isBleEnabled(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        BleManager manager = this.bleManager;
        return manager != null && manager.isBleEnable(context);
    }

    /**
     * Clearing isInit lets a later init rebuild every manager and pass a fresh BleManager to
     * native code. The advertise and BLE managers get their own release calls before their fields
     * are nulled; the other managers are only dropped.
     */
    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        discoveryMgr = null;
        sessionMgr = null;
        deviceMgr = null;
        AdvertiseManager advertiseManager = this.advertiseMgr;
        if (advertiseManager != null) {
            advertiseManager.release();
        }
        advertiseMgr = null;
        BleManager manager = this.bleManager;
        if (manager != null) {
            manager.release();
        }
        bleManager = null;
        authManager = null;
        LogManager.getInstance().release();
        featureManager = null;
        netWorkManager = null;
        isInit.set(false);
        onNativePanicListener = null;
    }

    /**
     * The listener is silently dropped unless BLE was created. Call this after init with initBle
     * true.
     */
    public void setOnBleStateChangeListener(OnBtStateListener listener) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        BleManager manager = this.bleManager;
        if (manager != null) {
            manager.setOnBleStateListener(listener);
        }
    }

    /**
     * Each call replaces the previous listener; passing null stops forwarding panics. It works
     * before or after init.
     */
    @SuppressWarnings("unused")
    public void setOnPanicListener(OnNativePanicListener listener) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.onNativePanicListener = listener;
    }

    public void init(Context context, int logLevel) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        synchronized (this) {
            init(context, logLevel, true);
        }
    }

    /**
     * While isInit is true, later calls return at once even with different arguments such as
     * initBle false. To change options, call release first.
     */
    public void init(Context context, int logLevel, boolean initBle) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        synchronized (this) {
            if (isInit.get()) {
                return;
            }
            // When initBle is false, bleManager keeps its current value (null on a fresh instance
            // or after release), and that is what initial receives.
            if (initBle) {
                bleManager = new BleManager(context);
                bleManager.init(context);
            }
            // BLE is set up first so the native side gets an already initialized manager before
            // any Java manager is built.
            initial(bleManager);
            String version = versionTime();
            Log.i(TAG, "sslinkSdk version: " + (version == null ? "is null ! " : version));
            advertiseMgr = new AdvertiseManager(context);
            discoveryMgr = new DiscoveryManager(context);
            deviceMgr = new DeviceManager();
            sessionMgr = new SessionManager();
            authManager = new AuthManager();
            featureManager = new FeatureManager();
            isInit.set(true);
            netWorkManager = new NetWorkManager();
            netWorkManager.init(context);
        }
    }

    /**
     * Receives the BleManager from init, which may be null.
     */
    private native void initial(BleManager mBleManager);

    private native String versionTime();

}
