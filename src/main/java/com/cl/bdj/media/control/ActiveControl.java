package com.cl.bdj.media.control;

import javax.media.Control;

/**
 * A control of a player that works on the presentation resource the player holds: the control
 * factory hands it the resource id when the player gets its resource and 255 when it gives it up.
 */
public interface ActiveControl extends Control {

	/**
	 * @param resourceId the resource id of the player, 255 when it holds none
	 */
	public void activeControl(int resourceId);
}
