package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import java.awt.Component;

import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;

/** UO mask table control. */
public class BDJUOMaskTableControl implements UOMaskTableControl,
		ActiveControl {

	private BDJMediaEventManager m_eventManager = null;
	private BDJMediaControlHelper m_mediaHelper = null;

	/**
	 * The helper singleton is fetched once, when the control is constructed.
	 */
	public BDJUOMaskTableControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventManager) {
		m_player = player;
		m_eventManager = eventManager;
		m_mediaHelper = BDJMediaControlHelper.getInstance();
	}
	
	private BDJJMFPlayerImpl m_player;
	/**
	 * Stays 255 until activeControl supplies a resource id.
	 */
	private int m_nResourceId = 255;

	public void activeControl(int nResourceId) {
		m_nResourceId = nResourceId;
	}

	/** Register a listener to monitor UO mask table event. */
	public void addUOMaskTableEventListener(
			UOMaskTableListener aUOMaskTableListener) {
		m_eventManager.addUOMaskTableEventListener(aUOMaskTableListener);
	}

	public Component getControlComponent() {
		return null;
	}

	/**
	 * <p>
	 * Provides information about the currently masked UOs in BD-ROM title. The
	 * returned boolean array has a size of 64. A value of <i>true</i> indicates
	 * that the UO for the given index is masked. A value of <i>false</i>
	 * indicates that the UO for the given index is not masked.
	 * </p>
	 * <p>
	 * Returns null if the table could not be obtained or does not contain 64
	 * entries.
	 * </p>
	 * 
	 * @return boolean[] return size is 64
	 */
	public boolean[] getMaskedUOTable() {
		boolean[] bMasked = null;

		 bMasked = m_mediaHelper.getUOMaskTable();
		 // Any negative result discards the table, even if an array came back.
		 if (m_mediaHelper.getResult() < 0)
		 {
		 	bMasked = null;
		 }
		 // After this check, callers get either null or exactly 64 entries.
		 if(bMasked != null && bMasked.length != 64)
		 	bMasked = null;

		return bMasked;
	}

	/** Remove a listener from this UO mask table event listener list. */
	public void removeUOMaskTableEventListener(
			UOMaskTableListener aUOMaskTableListener) {
		m_eventManager.removeUOMaskTableEventListener(aUOMaskTableListener);

	}
}
