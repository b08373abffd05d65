/*
 * Static factory that passes width, height, pixel format, maximum image count and usage flags
 * unchanged to ImageReader.newInstance and returns the new reader.
 */
package com.shopify.reactnative.skia;

import android.media.ImageReader;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public final class ImageReaderFactory {
    public static ImageReader createImageReader(int width, int height, int format, int maxImages, long usage) {
        if (width != width) {
            AccessBridge.access();
        }
        Exist.started();
        return ImageReader.newInstance(width, height, format, maxImages, usage);
    }
}
