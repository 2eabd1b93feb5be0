/*
 * Reports video format details for plane 2 through BDJPlaneControlHelper. Aspect ratios come from
 * the plane's original size and from its current display rectangle. Active format definition,
 * decoder conversion and the platform flag are fixed values. Listener registration goes to the
 * event manager given at construction.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;

import java.awt.Component;
import java.awt.Rectangle;

import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatListener;
import org.dvb.media.VideoTransformation;

/**
 * 负责处理Video Format相关的Control
 */
public class BDJVideoFormatControl implements VideoFormatControl, ActiveControl {

	private BDJMediaEventManager m_eventManager = null;

	public BDJVideoFormatControl(BDJMediaEventManager eventManager) {
		m_eventManager = eventManager;
	}

	private int m_nResourceId = 255;

	public void activeControl(int nResourceId) {
		m_nResourceId = nResourceId;
	}

	public int getAspectRatio() {
		int[] originalPlaneSize = BDJPlaneControlHelper.getOriginalPlaneSize(2);
		return calculateAspectRatio(originalPlaneSize[0], originalPlaneSize[1]);
	}

	public int getActiveFormatDefinition() {
		return -1;
	}

	public int getDecoderFormatConversion() {
		return 1;
	}

	/**
	 * nDeviceIndex is ignored; the transformation is always read for plane 2.
	 */
	public VideoTransformation getVideoTransformation(int nDeviceIndex) {
		return BDJPlaneControlHelper.getVideoTransformation(2);
	}

	public int getDisplayAspectRatio() {
		Rectangle currentDisplayPosition = BDJPlaneControlHelper.getCurrentDisplayPosition(2);
		return calculateAspectRatio(currentDisplayPosition.width, currentDisplayPosition.height);
	}

	public boolean isPlatform() {
		return true;
	}

	public void addVideoFormatListener(VideoFormatListener aContListener) {
		m_eventManager.addVideoFormatListener(aContListener);
	}

	public void removeVideoFormatListener(VideoFormatListener aContListener) {
		m_eventManager.removeVideoFormatListener(aContListener);
	}

	public Component getControlComponent() {
		return null;
	}

	// Returns DAR_4_3 for ratios narrower than 1.4, otherwise DAR_16_9
	private int calculateAspectRatio(int nWidth, int nHeight) {
		int nAspectRatio;
		// Float division, so 1920x1080 gives about 1.78 (DAR_16_9) and 720x576 gives 1.25
		// (DAR_4_3); a zero height gives Infinity or NaN, and both land on DAR_16_9.
		float fAspectRatio = (float) nWidth / nHeight;
		if (fAspectRatio < 1.4f) {
			nAspectRatio = DAR_4_3;
		} else {
			nAspectRatio = DAR_16_9;
		}
		return nAspectRatio;
	}

}
