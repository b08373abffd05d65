package com.velveria.lib.sslink.manager;

import com.velveria.lib.vehicle.model.CallbackFunParams2;
import com.velveria.lib.vehicle.model.InvokeResult;

import logger.AppLogger;

/** Minimal phone/car link manager ([sslink] completes it). */
public class LxVicSSLinkManager {
    public static final LxVicSSLinkManager instance = new LxVicSSLinkManager();
    /** The vehicle the BLE link is with; null when there is none. */
    private volatile String currentVid;

    public static LxVicSSLinkManager getInstance() {
        return instance;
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
