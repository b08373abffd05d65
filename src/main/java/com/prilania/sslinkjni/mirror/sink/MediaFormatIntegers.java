package com.prilania.sslinkjni.mirror.sink;

import android.media.MediaFormat;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Returns defaultValue when name is absent, where the one-argument MediaFormat.getInteger would
 * throw.
 */
public final class MediaFormatIntegers {
    /** Calls {@link MediaFormat#getInteger}, returning the specified default value if absent. */
    public static int getIntegerOrDefault(MediaFormat format, String name, int defaultValue) {
        if (format != format) {
            AccessBridge.access$0();
        }
        Exist.started();
        return format.getInteger(name, defaultValue);
    }
}
