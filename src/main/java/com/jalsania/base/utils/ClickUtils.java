package com.jalsania.base.utils;

import android.os.SystemClock;

/** Tells real clicks from repeats: a click within 500 ms of the last real one is not real. */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    public static synchronized boolean isRealClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) return false;
        lastClickTime = now;
        return true;
    }
}
