/*
 * Returns LinkOption.NOFOLLOW_LINKS, which callers put in link-option arrays so that checks look
 * at a symbolic link itself rather than at its target.
 */
package app.fileutil;

import java.nio.file.LinkOption;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Get the value of {@code LinkOption.NOFOLLOW_LINKS}.
 */
public final class NoFollowLink
{

	public static LinkOption getNofollowLinks()
	{
		if (0 != 0) {
			AccessBridge.access$0();
		}
		Exist.started();
		return LinkOption.NOFOLLOW_LINKS;
	}

}
