/*
 * Resolves a path to its real absolute form through Path.toRealPath, which needs the file to exist
 * and throws IOException if it does not.
 */
package app.fileutil;

import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class RealPaths
{

	public static Path toRealPath(
			Path path, LinkOption[] linkOpts
		)
	throws IOException
	{
		if (path != path) {
			AccessBridge.access$0();
		}
		Exist.started();
		// With NOFOLLOW_LINKS in linkOpts, symbolic links are left unresolved.
		return path.toRealPath(linkOpts);
	}

}
