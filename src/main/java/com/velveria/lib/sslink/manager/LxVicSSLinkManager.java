package com.velveria.lib.sslink.manager;

import com.velveria.lib.vehicle.model.CallbackFunParams2;
import com.velveria.lib.vehicle.model.InvokeResult;

import java.util.LinkedHashMap;

import logger.AppLogger;

/**
 * Minimal version written by [vehicle] for VehicleVicBleCapable only: the owner's ([sslink])
 * class replaces it at merge. Here no link is ever up, so each call fails as it does without one.
 */
public class LxVicSSLinkManager {
    public static final LxVicSSLinkManager instance = new LxVicSSLinkManager();
    /** The vehicle the BLE link is with; null when there is none. */
    private volatile String currentVid;

    public static LxVicSSLinkManager getInstance() {
        return instance;
    }

    /** Sends a control/subscribe message on the link's pipe; throws when no link is up. */
    public void sendVicBleControl(byte[] data, int pipe) {
        throw new IllegalStateException("no link");
    }

    public void bleControlState(LinkedHashMap<String, Object> params, CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        callback.callback(false, null);
    }

    public void bleScan(LinkedHashMap<String, Object> params, CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        callback.callback(false, null);
    }

    public void bleConn(LinkedHashMap<String, Object> params, CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        callback.callback(false, null);
    }

    public void bleAcceptConn(LinkedHashMap<String, Object> params, CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        callback.callback(false, null);
    }

    public String getCurrentVid() {
        return currentVid;
    }

    public void setCurrentVid(String currentVid) {
        this.currentVid = currentVid;
    }

    /** Drops the BLE link; the callback gets whether a link was up. */
    public void disConnectBle(CallbackFunParams2<Boolean, InvokeResult> callback) {
        boolean wasOnline = currentVid != null;
        currentVid = null;
        callback.callback(wasOnline, new InvokeResult(0, ""));
    }

    public void releaseVicBle() {
        AppLogger.i("releaseVicBle");
        currentVid = null;
    }
}
