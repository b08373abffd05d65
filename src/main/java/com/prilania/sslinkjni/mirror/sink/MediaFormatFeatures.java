package com.prilania.sslinkjni.mirror.sink;

import android.media.MediaFormat;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/** Calls {@link MediaFormat#containsFeature}. */
public final class MediaFormatFeatures {

    /**
     * Single delegating call to MediaFormat.containsFeature. format must not be null.
     */
    public static boolean hasFeature(MediaFormat format, String feature) {
        if (format != format) {
            AccessBridge.access$0();
        }
        Exist.started();
        return format.containsFeature(feature);
    }

}
