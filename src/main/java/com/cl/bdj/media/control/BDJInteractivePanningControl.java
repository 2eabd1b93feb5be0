package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PanningControl;

/**
 * The PanningControl is a MMControl interface for the Java Virtual Machine that
 * allows the control of panning, introducing screen indicators or sprites of
 * text or graphics to video still or motion pictures. This allows for the
 * control of assistance or entertainment channels over the video presentation.
 */
public class BDJInteractivePanningControl extends PanningControlImpl implements
        PanningControl , ActiveControl {

    /**
     * The BDJ media playback manager uses this reference to access most
     * playback control APIs.
     */
    private BDJMediaControlHelper m_mediaHelper;

    /**
     * Constructor.
     * 
     * @param player
     * @param eventMgr
     */
    public BDJInteractivePanningControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventMgr) {
        // The base class drives the hook methods below; this class maps them onto the interactive
        // panning calls of the helper.
        super(player, eventMgr);
        m_mediaHelper = BDJMediaControlHelper.getInstance();
    }

    /**
     * Gets the x panning coordinate offset of specified video component.
     * 
     * @param elementNumber
     *            the component to get the panning from
     * @return the x coordinate offset of indicated video
     */
    protected float hookGetPanningX(int elementNumber) {
        // X and Y are read by separate helper calls, each with its own status check, so a pair of
        // readings is not taken in one step.
        float fXPanningOffset = m_mediaHelper
                .getInteractivePanningX(elementNumber);
        // Status is fetched right after the read, before any other helper call.
        int iResult = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(iResult);
        return fXPanningOffset;
    }

    /**
     * Gets the y panning coordinate offset of specified video component.
     * 
     * @param elementNumber
     *            the component to get the panning from
     * @return the y coordinate offset of indicated video
     */
    protected float hookGetPanningY(int elementNumber) {
        float fYPanningOffset = m_mediaHelper
                .getInteractivePanningY(elementNumber);
        int iResult = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(iResult);
        return fYPanningOffset;
    }

    /**
     * Sets the panning coordinate offsets of the specified video component
     * 
     * @param elementNumber
     *            the component to be panned
     * @param xPos
     *            the new x coordinate offset
     * @param yPos
     *            the new y coordinate offset
     */
    protected void hookSetPanning(int elementNumber, float xPos, float yPos) {
        // Both offsets are set in one call. Here the status comes as the return value rather than
        // through getResult.
        int iResult = m_mediaHelper.setInteractivePanningControl(
                elementNumber, xPos, yPos);
        MediaErrorHandler.checkResult(iResult);
    }
}
