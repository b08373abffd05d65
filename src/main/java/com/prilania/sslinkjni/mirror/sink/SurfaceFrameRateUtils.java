package com.prilania.sslinkjni.mirror.sink;

import android.view.Surface;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Holds one static call to Surface.setFrameRate. surface must be non-null, and compatibility is
 * passed through unchanged.
 */
public final class SurfaceFrameRateUtils {
    /** Calls {@link Surface#setFrameRate}. */
    public static void applyFrameRate(Surface surface, float frameRate, int compatibility) {
        if (surface != surface) {
            AccessBridge.access$0();
        }
        Exist.started();
        surface.setFrameRate(frameRate, compatibility);
    }
}
