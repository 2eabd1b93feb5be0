package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PanningControl;

public class BDJSecondaryPanningControl
        extends PanningControlImpl
        implements PanningControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();

    public BDJSecondaryPanningControl(BDJJMFPlayerImpl player, BDJMediaEventManager eveMgr) {
        super(player, eveMgr);

    }

    /**
     * componentID is not used; the X and Y reads are separate helper calls, each checked on its
     * own.
     */
    protected float hookGetPanningX(int componentID) {
        float retVal;
        int res;

        retVal = m_mediaHelper.getSecondaryAudioPanningX();
        res = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(res);

        return retVal;
    }

    protected float hookGetPanningY(int componentID) {
        float retVal;
        int res;

        retVal = m_mediaHelper.getSecondaryAudioPanningY();
        res = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(res);

        return retVal;
    }

    /**
     * X and Y are set together in one helper call; componentID is not used.
     */
    protected void hookSetPanning(int componentID, float x, float y) {
        int res;

        res = m_mediaHelper.setSecondaryAudioPanning(x, y);
        MediaErrorHandler.checkResult(res);
    }

}
