/*
 * Holds the fixed list of controls built for one player. The player asks it for a control by type
 * name or for all of them, and passes its resource id on to every control through setResourceId.
 * The list never changes after construction, so its order is the search order of getControl.
 */
package com.cl.bdj.media;

import com.cl.bdj.media.control.ActiveControl;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJAsynchronousPiPControl;
import com.cl.bdj.media.control.BDJAudioMetadataControl;
import com.cl.bdj.media.control.BDJDVBMediaSelectControl;
import com.cl.bdj.media.control.BDJInteractiveGainControl;
import com.cl.bdj.media.control.BDJInteractivePanningControl;
import com.cl.bdj.media.control.BDJMediaTimeEventControl;
import com.cl.bdj.media.control.BDJMediaTimePositionControl;
import com.cl.bdj.media.control.BDJOverallGainControl;
import com.cl.bdj.media.control.BDJPiPControl;
import com.cl.bdj.media.control.BDJPlayListChangControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJPlaylistAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJPlaylistBackgroundControl;
import com.cl.bdj.media.control.BDJPrimaryAudioControl;
import com.cl.bdj.media.control.BDJPrimaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryAudioControl;
import com.cl.bdj.media.control.BDJSecondaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryPanningControl;
import com.cl.bdj.media.control.BDJSubtitlingControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.media.control.BDJVideoDripAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJVideoDripBackgroundControl;
import com.cl.bdj.media.control.BDJVideoFormatControl;

import javax.media.Control;

/**
 * Builds the controls of one player, by player type, and finds them by the name of the control
 * type asked for. Where several controls are of that type, the first in the list answers.
 */
public class BDJControlFactory {

	private ActiveControl[] m_aControls;

	/**
	 * @param player the player the controls work on
	 * @param nPlayerType the player type (BDJInsideDef.BDJ_PLAYERTYPE_*)
	 * @param eventMgr the event manager of the player
	 */
	public BDJControlFactory(BDJJMFPlayerImpl player, int nPlayerType,
			BDJMediaEventManager eventMgr) {
		// An unknown player type gets no controls: getControl then always returns null, and
		// getControls returns an empty array.
		switch (nPlayerType) {
		case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
			// Moving an entry changes which control answers a type that more than one of them
			// implements. A playlist player must be a BDJPlayListPlayer, or the cast for the AWT
			// video size control throws ClassCastException.
			m_aControls = new ActiveControl[] {
					new BDJPlaybackControl(player, eventMgr),
					new BDJPlayListChangControl(player),
					new BDJMediaTimePositionControl(player),
					new BDJMediaTimeEventControl(eventMgr),
					new BDJDVBMediaSelectControl(eventMgr),
					new BDJAngleControl(player, eventMgr),
					new BDJPrimaryAudioControl(player, eventMgr),
					new BDJSecondaryAudioControl(player, eventMgr),
					new BDJSubtitlingControl(player, eventMgr),
					new BDJPiPControl(player, eventMgr),
					new BDJAsynchronousPiPControl(player, eventMgr),
					new BDJOverallGainControl(player, eventMgr),
					new BDJPrimaryGainControl(player, eventMgr),
					new BDJSecondaryGainControl(player, eventMgr),
					new BDJSecondaryPanningControl(player, eventMgr),
					new BDJUOMaskTableControl(player, eventMgr),
					new BDJVideoFormatControl(eventMgr),
					new BDJPlaylistAWTVideoSizeControl((BDJPlayListPlayer) player),
					new BDJPlaylistBackgroundControl(),
					new BDJAudioMetadataControl(player) };
			break;
		case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
			m_aControls = new ActiveControl[] {
					new BDJInteractiveGainControl(player, eventMgr),
					new BDJInteractivePanningControl(player, eventMgr) };
			break;
		case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
			m_aControls = new ActiveControl[] {
					new BDJVideoDripAWTVideoSizeControl(),
					new BDJVideoDripBackgroundControl() };
			break;
		default:
			m_aControls = new ActiveControl[0];
		}
	}

	/**
	 * @param strControlType the fully qualified name of a control class or interface
	 * @return the first control of that type, or null if there is none
	 */
	public Control getControl(String strControlType) {
		Class controlType;
		try {
			// Class.forName resolves the name through this class's loader; a name it cannot find
			// gives null instead of an exception.
			controlType = Class.forName(strControlType);
		} catch (ClassNotFoundException e) {
			return null;
		}

		for (int i = 0; i < m_aControls.length; i++) {
			// isInstance matches interfaces and superclasses too: asking for "javax.media.Control"
			// returns the first control of the list, BDJPlaybackControl for a playlist player.
			if (controlType.isInstance(m_aControls[i])) {
				return m_aControls[i];
			}
		}
		return null;
	}

	/**
	 * @return all the controls of the player
	 */
	public Control[] getControls() {
		// A copy, so callers cannot change the factory's list; the controls themselves are shared.
		Control[] aControls = new Control[m_aControls.length];
		System.arraycopy(m_aControls, 0, aControls, 0, m_aControls.length);
		return aControls;
	}

	/**
	 * Hands every control the player's resource id (255 when the player holds none).
	 */
	public void setResourceId(int nResourceId) {
		for (int i = 0; i < m_aControls.length; i++) {
			// Each control is told in list order; the factory keeps no copy of the id.
			m_aControls[i].activeControl(nResourceId);
		}
	}
}
