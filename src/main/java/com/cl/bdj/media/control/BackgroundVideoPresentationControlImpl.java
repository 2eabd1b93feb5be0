/*
 * Forwards video transformation get and set to BDJPlaneControlHelper for the plane type the
 * subclass fixes. getClosestMatch returns the requested transformation object itself, unchanged.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import org.dvb.media.VideoTransformation;

public abstract class BackgroundVideoPresentationControlImpl extends
		VideoPresentationControlImpl {

	public BackgroundVideoPresentationControlImpl(int nVideoPlaneType) {
		super(nVideoPlaneType);
	}

	public boolean setVideoTransformation(VideoTransformation vidTransfo) {
		return BDJPlaneControlHelper.setVideoTransformation(vidTransfo, m_nVideoPlaneType);
	}

	public VideoTransformation getVideoTransformation() {
		return BDJPlaneControlHelper.getVideoTransformation(m_nVideoPlaneType);
	}

	public VideoTransformation getClosestMatch(VideoTransformation vidTransfo) {
		return vidTransfo;
	}
}
