package app.fileutil;

import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Get just the last name in the path that identifies file.
 */
public final class FileNames
{

  /**
   * Returns the last name element, or null for a root path.
   */
  public static Path getFileName(Path path)
  {
	  if (path != path) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return path.getFileName();
  }

}
