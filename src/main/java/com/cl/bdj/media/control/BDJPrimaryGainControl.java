package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PrimaryGainControl;

public class BDJPrimaryGainControl
        extends GainControlImpl
        implements PrimaryGainControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();

    /**
     * The casting rules of the primary audio control apply here too, since this builds on the same
     * player.
     */
    public BDJPrimaryGainControl(BDJJMFPlayerImpl player, BDJMediaEventManager eveMgr) {
        super(player, eveMgr);

    }

    protected void hookSetMute(boolean mute) {
    }

    protected float hookSetLevel(int componentID, float level) {
        int res;
        // Audio index 0 is the primary mix; the secondary gain control uses 1. componentID is not
        // used.
        res = m_mediaHelper.setPSAudioGain(0, level);
        MediaErrorHandler.checkResult(res);

        // Returns the level read back from the helper, not the level that was requested.
        return hookGetLevel(componentID);
    }

    protected float hookGetLevel(int componentID) {
        float retVal;
        int res;

        retVal = m_mediaHelper.getPSAudioGain(0);
        res = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(res);

        return retVal;
    }
}
