package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class BDJPrimaryAudioControl
        extends StreamSelectImpl
        implements PrimaryAudioControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();
    private BDJPlayListPlayer m_Player = null;

    public BDJPrimaryAudioControl(BDJJMFPlayerImpl player, BDJMediaEventManager eveMgr) {
        super(player, eveMgr);
        // A player that is not a BDJPlayListPlayer throws ClassCastException here.
        m_Player = (BDJPlayListPlayer) player;
    }

    protected int hookGetCurrentStreamNum() {
        int streamNum;
        int res;

        // A failed read gives 0xFF, the same value hookGetDefaultLanguageNum always returns.
        streamNum = m_mediaHelper.getCurrentAudioStreamNum();
        res = m_mediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(res)) {
            MediaErrorHandler.errorTrace(res);
            return 0xFF;
        }

        return streamNum;
    }

    protected int hookGetDefaultLanguageNum() {
        return 0xFF;
    }

    protected String hookGetLanguageFromNum(int num) {
        String retVal;
        int res;

        retVal = m_mediaHelper.getAudioLanguage(num);
        res = m_mediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(res)) {
            // An empty string stands for an unknown language when the helper call fails.
            return "";
        }
        return retVal;
    }

    protected String[] hookGetLanguages() {
        String[] retVal;

        // No status check here; the helper's array is passed on as is.
        retVal = m_mediaHelper.getAudioLanguage();
        return retVal;
    }

    protected int hookGetNumberOfStream() {
        int numOfStream;
        int res;

        numOfStream = m_mediaHelper.getNumberOfAudioStreams();
        res = m_mediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(res)) {
            MediaErrorHandler.errorTrace(res);
            // A failed count is reported as zero streams.
            return 0;
        }

        return numOfStream;
    }

    protected void hookSelectStream(int num)
            throws StreamNotAvailableException {
        int res;
        res = m_mediaHelper.selectAudioStream(num);
        try {
            if (!MediaErrorHandler.isSucceeded(res)) {
                if(DEBUG){
                    BDJTrace.info("postMediaSelectFailedEvent because of select A1");
                }
                // The failed-event locator is the current one with its "&A1:" stream number
                // replaced by num. The exception is thrown only after the event is posted.
                m_eventMgr.postMediaSelectFailedEvent(
                        new BDLocator[]{new BDLocator(
                                StringUtil.replaceStream(m_Player.getCurrentLocator().toString(), "&A1:", num)
                        )});
                throw new StreamNotAvailableException();
            }
        } catch (InvalidLocatorException e) {

            e.printStackTrace();

        }
    }
}
