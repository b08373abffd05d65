/*
 * Returns the POSIX permission constant for owner write access, used when building or checking
 * permission sets.
 */
package app.fileutil;

import java.nio.file.attribute.PosixFilePermission;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class OwnerWrite
{

  public static PosixFilePermission getOwnerWrite()
  {
	  if (0 != 0) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return PosixFilePermission.OWNER_WRITE;
  }
}
