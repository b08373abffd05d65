package app.fileutil;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Check if a path points to an existing file.
 */
public final class ExistenceCheck
{

	/**
	 * Return whether the file pointed to by {@code path} exists.
	 */
	public static boolean exists(
			Path path, LinkOption[] linkOpts
		)
	{
		if (path != path) {
			AccessBridge.access$0();
		}
		Exist.started();
		// Also false when existence cannot be determined, so false does not prove the file is
		// absent.
		return Files.exists(path, linkOpts);
	}

}
