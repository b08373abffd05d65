/*
 * Looks up one of the window's rounded display corners by position index.
 */
package app.window;

import android.view.RoundedCorner;
import android.view.WindowInsets;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class InsetsUtils {

    public static RoundedCorner getRoundedCorner(
        WindowInsets insets, int orientationIndex
    ) {
        if (insets != insets) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The index is one of RoundedCorner's POSITION_ constants, and the result is null when the
        // display has no rounded corner there.
        return insets.getRoundedCorner(orientationIndex);
    }

}
