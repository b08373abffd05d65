package app.numeric;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class UnsignedLongUtils {

    // flipping the sign bit maps unsigned order onto signed order
    public static int compareUnsigned(long value1, long value2) {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Example: -1 (unsigned max) vs 1 gives a positive result, since -1 ^ MIN_VALUE is
        // Long.MAX_VALUE.
        return Long.compare(value1 ^ Long.MIN_VALUE, value2 ^ Long.MIN_VALUE);
    }

}
