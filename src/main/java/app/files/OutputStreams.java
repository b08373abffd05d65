/*
 * Opens a file for writing by passing the caller's path and open options to Files.newOutputStream;
 * the returned stream belongs to the caller, who must close it.
 */
package app.files;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.StaticAccessGuard;

/**
 * Helper to open files as {@link OutputStream}.
 */
public final class OutputStreams {
    public static OutputStream open(Path file, OpenOption[] open) throws IOException {
        if (file != file) {
            StaticAccessGuard.access$0();
        }
        Exist.started();
        // With an empty options array, Files.newOutputStream applies CREATE, TRUNCATE_EXISTING and
        // WRITE, so an existing file's contents are replaced.
        return Files.newOutputStream(file, open);
    }
}
