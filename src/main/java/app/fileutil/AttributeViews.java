package app.fileutil;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttributeView;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Get a file attribute view of a given type for a given path.
 */
public final class AttributeViews
{

  /**
   * Returns null when the file system does not support the requested view type; type should be a
   * FileAttributeView subtype.
   */
  public static FileAttributeView
  getFileAttributeView(
    Path path,
    Class type,
    LinkOption[] linkOpts
  )
  {
	  if (path != path) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  return Files.getFileAttributeView(
		  path,
		  type,
		  linkOpts
		);
  }

}
