/*
 * Converts a path to its string form with Path.toString, so the separators are those of the path's
 * own file system.
 */
package app.fileutil;

import java.nio.file.Path;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Return the path's string representation.
 */
public final class PathStrings
{

  public static String pathToString(Path path)
  {
	  if (path != path) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return path.toString();
  }

}
