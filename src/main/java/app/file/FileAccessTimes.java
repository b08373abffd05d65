/*
 * Static helper returning a file's last-access time from basic attributes that were already read.
 */
package app.file;

import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class FileAccessTimes {

    public static FileTime getLastAccessTime(
        BasicFileAttributes attributes
    ) {
        if (attributes != attributes) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The value comes from the attributes snapshot, not from a fresh read of the file system.
        return attributes.lastAccessTime();
    }

}
