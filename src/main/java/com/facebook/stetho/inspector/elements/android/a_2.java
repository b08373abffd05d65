/*
 * Removes rect from the canvas clip and returns true while the remaining clip is non-empty.
 */
package com.facebook.stetho.inspector.elements.android;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class a_2 {
  public static boolean a(Canvas canvas, Rect rect) {
    return canvas.clipOutRect(rect);
  }
}
