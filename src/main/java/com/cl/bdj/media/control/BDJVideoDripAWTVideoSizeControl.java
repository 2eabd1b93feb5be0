/*
 * AWT video size control whose only addition is passing plane type 4 to AWTVideoSizeControlImpl.
 */
package com.cl.bdj.media.control;

import javax.tv.media.AWTVideoSizeControl;

public class BDJVideoDripAWTVideoSizeControl extends AWTVideoSizeControlImpl
		implements AWTVideoSizeControl, ActiveControl {

	public BDJVideoDripAWTVideoSizeControl() {
		super(4);
	}
}
