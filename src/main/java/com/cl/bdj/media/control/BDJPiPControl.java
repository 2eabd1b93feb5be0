package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import org.bluray.media.PiPControl;

/**
 * The interface PIPControl is used to control changes of the source video
 * object within the PIP frame.
 */
public class BDJPiPControl extends PiPControlImpl implements
        PiPControl, ActiveControl {

    /**
     * Constructor.
     * 
     * @param player
     * @param eventMgr
     */
    public BDJPiPControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventMgr) {
        // All behaviour comes from PiPControlImpl. This class only adds the PiPControl and
        // ActiveControl interfaces.
        super(player, eventMgr);
    }

}
