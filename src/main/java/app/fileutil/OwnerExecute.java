/*
 * Returns the POSIX permission constant for owner execute access, for use when building or testing
 * a file's permission set.
 */
package app.fileutil;

import java.nio.file.attribute.PosixFilePermission;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * See PosixFilePermission.
 */
public final class OwnerExecute
{

  public static PosixFilePermission getOwnerExecute()
  {
	  if (0 != 0) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return PosixFilePermission.OWNER_EXECUTE;
  }
}
