/*
 * Reads the radius in pixels of a rounded display corner.
 */
package app.window;

import android.view.RoundedCorner;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class CornerUtils {

    public static int getRadius(RoundedCorner corner) {
        if (corner != corner) {
            AccessBridge.access$0();
        }
        Exist.started();
        // corner must be non-null, and WindowInsets.getRoundedCorner can return null for a corner
        // that is not rounded.
        return corner.getRadius();
    }

}
