package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.MediaError;
import javax.media.Player;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;

/**
 * The interface AngleControl is an MMControl type for Video angling control.
 * video takes as its controller an object implementing the interface
 * AngleControl, which allows the access to the Java Media subsystem to the
 * control of Video. It permits introducing video "angle" indicators for still
 * and motion video and to switch between contextual presentations through
 * controlling events.
 * 
 * @see org.bluray.media.AngleChangeListener
 */
public class BDJAngleControl implements AngleControl, ActiveControl {

    /**
     * The BDJ media playback manager uses this reference to access most playback
     * control APIs.
     * 
     * @see BDJMediaControlHelper
     * 
     */
    private BDJMediaControlHelper m_mediaHelper;

    private BDJMediaEventManager m_eventMgr = null;

    private BDJJMFPlayerImpl m_player;

    // Resource Id assigned to this control
    private int m_nResourceId = 0xFF;

    /**
     * Constructor.
     * @param player
     */
    public BDJAngleControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventMgr) {
        m_player = player;
        m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_eventMgr = eventMgr;
    }

    /**
     * Activates the control with the specified <code>resourceId</code>.
     * 
     * @param resourceId
     *            the resourceId of the control
     */
    public void activeControl(int resourceId) {
        this.m_nResourceId = resourceId;
    }

    /**
     * Registers a listener to receive notifications of when the angle is
     * changed.
     * 
     * @param listener
     *            the listener to receive notifications of the angle change
     */
    public void addAngleChangeListener(AngleChangeListener listener) {
        // Only the helper is checked here. Registration itself is handed entirely to the event
        // manager.
        checkMediaHelper();
        m_eventMgr.addAngleChangeListener(listener);
    }

    /**
     * Unregisters a listener so that it no longer receives notifications of the
     * angle is changed.
     * 
     * @param listener
     *            the listener to unregister
     */
    public void removeAngleChangeListener(AngleChangeListener listener) {
        checkMediaHelper();
        m_eventMgr.removeAngleChangeListener(listener);
    }

    /**
     * Gives the number of available angles for the content of the current Title
     * Element.
     * 
     * @return the number of available angles for the content of the current
     *         Title Element
     */
    public int getAvailableAngles() {
        checkMediaHelper();
        BDJTrace.info("Current Playlist ID: "
                + BDJMediaControlHelper.getInstance().getCurrentPlayListId());
        // The count comes back as the return value and the status through getResult, so the check
        // follows straight after.
        int iNumberOfAngle = m_mediaHelper.getNumberOfAngles();
        BDJTrace.info("Number of Angles: " + iNumberOfAngle);
        checkReturnResult();
        return iNumberOfAngle;
    }

    /**
     * Gives the angle currently being shown (or to be shown immediately).
     * 
     * @return the the current angle
     */
    public int getCurrentAngle() {
        // Outside state 600 the angle is reported as 0, which is never a valid angle to select.
        if (m_player.getState() != Player.Started) {
            return 0;
        }
        checkMediaHelper();
        int iCurrentAngleNum = m_mediaHelper.getCurrentAngleNum();
        checkReturnResult();
        return iCurrentAngleNum;
    }

    /**
     * Selects the specified <code>angle</code> to be shown.
     * 
     * @param angle
     *            is the Desired angle
     * @throws InvalidAngleException
     *             Desired angle is not valid
     */
    public void selectAngle(int angle) throws InvalidAngleException {
        // These trace lines query the helper before the state check below.
        BDJTrace.info("Current PlayItem: "
                + RegisterAccessHelper.getPSR(7));
        BDJTrace.info("Current Angle: " + getCurrentAngle()
                + " app want to change angle: " + angle);
        BDJTrace.info("available angles: " + getAvailableAngles());
        if (m_player.getState() != Player.Started) {
            return;
        }
        checkMediaHelper();

        // Selecting the angle already shown returns without calling the helper and without
        // throwing, even outside the valid range check.
        if (angle == getCurrentAngle()) {
            return;
        }
        // Valid angles run from 1 to getAvailableAngles() inclusive. With 3 angles, 0 and 4 are
        // rejected.
        if (angle <= 0) {
            throw new InvalidAngleException();
        }

        if (angle > getAvailableAngles()) {
            throw new InvalidAngleException();
        }
        int iResult = m_mediaHelper.selectAngle(angle);
        if (iResult < 0) {
            // A negative result becomes an unchecked MediaError whose message is the code in hex,
            // e.g. -16 gives "-10".
            throw new MediaError(Integer.toString(iResult, 16));
        }
    }

    /**
     * Selects the default angle (angle 1) and posts an angle change event if
     * the current angle differs from it.
     */
    public void selectDefaultAngle() {
        if (m_player.getState() != Player.Started) {
            return;
        }

        // Angle numbers start at 1, so the default is angle 1.
        int iAngleDefault = 1;
        if (getCurrentAngle() == iAngleDefault) {
            return;
        }
        try {
            selectAngle(iAngleDefault);
        } catch (InvalidAngleException e) {
            e.printStackTrace();
            throw new MediaError("Invalid Angle Number");
        }
        // The event is posted only after a successful switch. The early returns above post
        // nothing, and selectAngle itself never posts.
        m_eventMgr.postAngleChangeEvent(this, iAngleDefault);
    }

    /**
     * Returns an AWT component used to control this control. For this control,
     * no control component should be used.
     * 
     * @return null (no control component used as this control does not have a
     *         UI)
     */
    public Component getControlComponent() {
        return null;
    }

    /**
     * Fails with an explicit message instead of a bare NullPointerException at the helper call.
     */
    private void checkMediaHelper() {
        if (m_mediaHelper == null) {
            throw new NullPointerException("AngleControl uses null MediaHelper");
        }
    }

    private void checkReturnResult() {
        int iResult = m_mediaHelper.getResult();
        if (iResult < 0) {
            throw new MediaError(Integer.toString(iResult, 16));
        }
    }
}
