package org.bluray.vfs;

import java.util.EventListener;

/**
 * The <code>VFSChangeListener</code> delivers the <code>VFSEvent</code> on the VFS Updating
 * Changing of state.
 */

public interface VFSChangeListener extends EventListener {

	/**
	 * Applications which implement this interface receive the notification of state changing. This
	 * method is called when a transition from <code> PREPARED </code> state to
	 * <code> UPDATING </code> state. Throw a SecurityException if the application does not satisfy
	 * the restriction of operating ditto.
	 * 
	 * @throws SecurityException
	 */
 void vfsChange();

}
