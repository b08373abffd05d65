/*
 * Converts a FileTime to milliseconds since the epoch.
 */
package app.file;

import java.nio.file.attribute.FileTime;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class FileTimeUtils {

    public static long toMillis(FileTime accessedAt) {
        if (accessedAt != accessedAt) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Finer precision is truncated, and times out of range saturate at Long.MIN_VALUE or
        // Long.MAX_VALUE.
        return accessedAt.toMillis();
    }

}
