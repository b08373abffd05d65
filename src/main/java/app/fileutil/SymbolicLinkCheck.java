package app.fileutil;

import java.nio.file.Files;
import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
  Return whether a path is a symbol link.
*/
public final class SymbolicLinkCheck
{

  /**
   * Never follows the link itself; also false when the check cannot be made.
   */
  public static boolean isSymbolicLink(Path path)
  {
	  if (path != path) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return Files.isSymbolicLink(path);
  }

}
