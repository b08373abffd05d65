/*
 * Reports whether a path names a directory, following symbolic links unless the caller's link
 * options include NOFOLLOW_LINKS.
 */
package app.fileutil;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Check if a path points to a directory.
 */
public final class DirectoryCheck
{

	public static boolean isDirectory(
			Path path, LinkOption[] linkOpts
		)
	{
		if (path != path) {
			AccessBridge.access$0();
		}
		Exist.started();
		// Files.isDirectory returns false, rather than throwing, when the file is missing or its
		// attributes cannot be read.
		return Files.isDirectory(path, linkOpts);
	}

}
