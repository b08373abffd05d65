/*
 * Reports whether a path names a regular file, following symbolic links unless the link options
 * include NOFOLLOW_LINKS.
 */
package app.fileutil;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Check the type of a file.
 */
public final class FileTypes
{

	public static boolean isRegularFile(
			Path path, LinkOption[] linkOpts
		)
	{
		if (path != path) {
			AccessBridge.access$0();
		}
		Exist.started();
		// Returns false, rather than throwing, when the file is missing or cannot be read.
		return Files.isRegularFile(path, linkOpts);
	}

}
