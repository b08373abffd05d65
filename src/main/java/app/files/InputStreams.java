/*
 * Opens a file for reading by passing the caller's path and open options to Files.newInputStream;
 * the returned stream belongs to the caller, who must close it.
 */
package app.files;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.StaticAccessGuard;

/**
 * Helper to open files as {@link InputStream}.
 */
public final class InputStreams {
    public static InputStream open(Path file, OpenOption[] opts) throws IOException {
        if (file != file) {
            StaticAccessGuard.access$0();
        }
        Exist.started();
        // With an empty options array the file is opened for reading, and a missing file surfaces
        // as an IOException.
        return Files.newInputStream(file, opts);
    }
}
