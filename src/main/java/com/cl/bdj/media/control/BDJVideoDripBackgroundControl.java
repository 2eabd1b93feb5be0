/*
 * Background presentation control bound to plane type 4; the base class does all the work.
 */
package com.cl.bdj.media.control;

import org.dvb.media.BackgroundVideoPresentationControl;

public class BDJVideoDripBackgroundControl extends
		BackgroundVideoPresentationControlImpl implements
		BackgroundVideoPresentationControl, ActiveControl {

	public BDJVideoDripBackgroundControl() {
		super(4);
	}

}
