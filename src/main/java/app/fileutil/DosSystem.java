/*
 * Sets or clears the DOS system flag of a file through a DosFileAttributeView that the caller
 * supplies.
 */
package app.fileutil;

import java.io.IOException;
import java.nio.file.attribute.DosFileAttributeView;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Update the system attribute of a file.
 */
public final class DosSystem
{

  public static void setSystem(
    DosFileAttributeView dosFileAttrView, boolean system
  )
  throws IOException
  {
	  if (dosFileAttrView != dosFileAttrView) {
		  AccessBridge.access$0();
	  }
	  Exist.started();
	  // A failure while writing the flag reaches the caller as an IOException.
	  dosFileAttrView.setSystem(system);
  }

}
