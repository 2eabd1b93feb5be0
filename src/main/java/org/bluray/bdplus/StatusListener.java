package org.bluray.bdplus;

/**
 * Listener for the BD+ status, registered through Status.
 */
public interface StatusListener
{
	/**
	 * Called when the BD+ status value changes.
	 * @param status the new status value
	 */
	public void receive(int status);
}
