/*
 * Converts a java.io.File into an NIO Path.
 */
package app.file;

import java.io.File;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class PathUtils {

    public static Path toPath(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        // File.toPath throws InvalidPathException if the file's path cannot be turned into a Path.
        return file.toPath();
    }

}
