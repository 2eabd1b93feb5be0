package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.SecondaryGainControl;

public class BDJSecondaryGainControl
        extends GainControlImpl
        implements SecondaryGainControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();

    public BDJSecondaryGainControl(BDJJMFPlayerImpl player, BDJMediaEventManager eveMgr) {
        super(player, eveMgr);
    }

    protected void hookSetMute(boolean mute) {
        int res;

        // The first argument 1 selects the secondary audio, matching the index used by the gain
        // calls below.
        res = m_mediaHelper.setMute(1, 0, mute);
        MediaErrorHandler.checkResult(res);
    }

    protected float hookSetLevel(int componentID, float level) {
        int res;

        // Audio index 1 is the secondary mix; componentID is not used.
        res = m_mediaHelper.setPSAudioGain(1, level);
        MediaErrorHandler.checkResult(res);

        // Returns the level read back from the helper, so callers see the stored value rather than
        // their request.
        return hookGetLevel(componentID);
    }

    protected float hookGetLevel(int componentID) {
        float retVal;
        int res;

        retVal = m_mediaHelper.getPSAudioGain(1);
        res = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(res);

        return retVal;
    }
}
