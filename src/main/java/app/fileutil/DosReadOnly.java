/*
 * Sets or clears the DOS read-only flag of a file through a DosFileAttributeView that the caller
 * supplies.
 */
package app.fileutil;

import java.io.IOException;
import java.nio.file.attribute.DosFileAttributeView;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Update the read-only attribute of a file.
 */
public final class DosReadOnly
{

  public static void setReadOnly(
    DosFileAttributeView dosFileAttrView,
    boolean readOnly
  )
  throws IOException
  {
	  if (dosFileAttrView != dosFileAttrView) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  // An IOException from writing the attribute is not caught here, so the caller sees the
	  // failure.
	  dosFileAttrView.setReadOnly(readOnly);
  }

}
