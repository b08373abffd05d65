/*
 * Extracts the POSIX permission set from file attributes that were already read. The Set is raw,
 * so callers must cast its elements to PosixFilePermission.
 */
package app.fileutil;

import java.nio.file.attribute.PosixFileAttributes;
import java.util.Set;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Return the set of permissions for {@code attrs}.
 */
public final class Permissions
{

	public static Set getPermissions(PosixFileAttributes attrs)
	{
		if (attrs != attrs) {
			AccessBridge.access$0();
		}
		Exist.started();
		return attrs.permissions();
	}

}
