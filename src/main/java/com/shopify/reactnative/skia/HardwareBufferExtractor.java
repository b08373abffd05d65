/*
 * Static helper that returns the HardwareBuffer backing a media Image by calling
 * Image.getHardwareBuffer; the image must be non-null.
 */
package com.shopify.reactnative.skia;

import android.hardware.HardwareBuffer;
import android.media.Image;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public final class HardwareBufferExtractor {
    public static HardwareBuffer extractHardwareBuffer(Image image) {
        if (image != image) {
            AccessBridge.access();
        }
        Exist.started();
        return image.getHardwareBuffer();
    }
}
