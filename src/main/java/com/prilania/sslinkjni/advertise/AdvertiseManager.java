/*
 * Keeps the last advertising request and its status listener on the Java side and passes start,
 * restart and stop requests to native methods. startAdv stores both info and listener before the
 * native start call, restartAdv replaces only the info, and stopAdv and release clear both.
 * getInfo returns whatever was stored last.
 */
package com.prilania.sslinkjni.advertise;

import android.content.Context;
import android.util.Log;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class AdvertiseManager {

    private static final String TAG = "AdvertiseManager";
    private AdvertiseInfo info;
    private Listener listener;

    static {
        Exist.started();
    }

    /**
     * The context is not kept; only a log line is written.
     */
    public AdvertiseManager(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        Log.i(TAG, "init");
    }

    public AdvertiseInfo getInfo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return info;
    }

    /**
     * Clears the stored request like stopAdv but makes no native stop call.
     */
    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        info = null;
        listener = null;
    }

    public void restartAdv(AdvertiseInfo info) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The listener from the last startAdv stays in place; only the info is replaced.
        this.info = info;
        restart(info);
        Log.i(TAG, "restart");
    }

    public void startAdv(AdvertiseInfo info, Listener listener) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.info = info;
        this.listener = listener;
        start(info, listener);
        // info must not be null, since its device id is read for this log line.
        Log.i(TAG, "start adv, device id is " + info.getDevId());
    }

    public void stopAdv() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        info = null;
        listener = null;
        stop();
        Log.i(TAG, "stop");
    }

    private native void restart(AdvertiseInfo info);

    private native void start(AdvertiseInfo info, Listener listener);

    private native void stop();

    /**
     * Status values for Listener.onStatusChange: 0 for OK, 1 for failed.
     */
    public static int STATUS_OK = 0;
    public static int STATUS_FAILED = 1;

    public interface Listener {
        void onStatusChange(int status);
    }
}
