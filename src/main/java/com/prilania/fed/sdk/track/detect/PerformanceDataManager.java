package com.prilania.fed.sdk.track.detect;

import android.os.Process;
import android.os.SystemClock;

/** The process's CPU use. */
public class PerformanceDataManager {
    private static final PerformanceDataManager INSTANCE = new PerformanceDataManager();

    public static PerformanceDataManager getInstance() {
        return INSTANCE;
    }

    /** Share of one core this process has used since it started, in percent. */
    public long getCpuData() {
        long up = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return up <= 0 ? 0 : Process.getElapsedCpuTime() * 100 / up;
    }
}
