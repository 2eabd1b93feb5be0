package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import java.awt.Component;

import javax.media.Player;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;

public class BDJPlaybackControl
        implements PlaybackControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper;
    private BDJMediaEventManager m_eventMgr = null;

    private int m_discontinuitiesMark = -1;
    private int m_discontinuitiesPlayItem = -1;
    private BDJJMFPlayerImpl m_player;

    private int m_nResourceId = 255;

    public BDJPlaybackControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventMgr) {
        m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_player = player;
        m_eventMgr = eventMgr;
    }

    public void activeControl(int resourceId){
        m_nResourceId = resourceId;
    }

    public void addPlaybackControlListener(PlaybackListener playbackListener) {
        m_eventMgr.addPlaybackControlListener(playbackListener);
    }

    public void removePlaybackControlListener(PlaybackListener playbackListener) {
        m_eventMgr.removePlaybackControlListener(playbackListener);
    }

    /**
     * Returns false, without moving, when the player is not Started or the helper cannot supply a
     * next mark. A failing skip still throws IllegalArgumentException from skipToMark.
     */
    public boolean skipToNextMark(int mode)
            throws IllegalArgumentException {
        int nMarkId;
        int res;

        // mark type: 1 or 2
        if (1 != mode && 2 != mode) {
            throw new IllegalArgumentException();
        } else if (m_player.getState() != Player.Started) {
            return false;
        }
        nMarkId = m_mediaHelper.getNextMarkId(mode);
        // Reads the status of the preceding getNextMarkId call, so no other helper call may come
        // between them.
        res = m_mediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(res)) {
            return false;
        }

        skipToMark(nMarkId);

        return true;
    }

    public boolean skipToPreviousMark(int mode)
            throws IllegalArgumentException {
        int nMarkId;
        int res;

        // mark type: 1 or 2
        if (1 != mode && 2 != mode) {
            throw new IllegalArgumentException();
        } else if (m_player.getState() != Player.Started) {
            return false;
        }
        nMarkId = m_mediaHelper.getPreviousMarkId(mode);
        // Reads the status of the preceding getPreviousMarkId call, so no other helper call may
        // come between them.
        res = m_mediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(res)) {
            return false;
        }

        skipToMark(nMarkId);

        return true;
    }

    public void skipToMark(int markID)
            throws IllegalArgumentException {
        int res;

        // When the player is not Started, this returns quietly, with no exception.
        if (m_player.getState() != Player.Started) {
            return;
        }

        // The mark is recorded before the skip is tried, so a failed skip still leaves it
        // recorded.
        m_discontinuitiesMark = markID;
        res = m_mediaHelper.skipToMark(markID);
        if (!MediaErrorHandler.isSucceeded(res)) {
            throw new IllegalArgumentException();
        }
    }

    public void skipToPlayItem(int playItemID)
            throws IllegalArgumentException {
        int res;

        if (m_player.getState() != Player.Started) {
            return;
        }

        // The play item is recorded before the link is tried, so a failed link still leaves it
        // recorded.
        m_discontinuitiesPlayItem = playItemID;
        res = m_mediaHelper.linkPlayItemInPlayList(playItemID);
        if (!MediaErrorHandler.isSucceeded(res)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * True for any mark id at or below the last mark skipped to. After skipToMark(5), ids 0 to 5
     * give true and 6 gives false. After a reset, every id of 0 or more gives false.
     */
    public boolean isMarkDiscontinuities(int markID) {
        if (m_discontinuitiesMark >= markID) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as for marks, using the last play item skipped to. After a reset, -1 makes every
     * id of 0 or more give false.
     */
    public boolean isPlayItemDiscontinuities(int playItemID) {
        if (m_discontinuitiesPlayItem >= playItemID) {
            return true;
        } else {
            return false;
        }
    }

    public void resetDiscontinuitiesFlags() {
        m_discontinuitiesMark = -1;
        m_discontinuitiesPlayItem = -1;
    }

    public Component getControlComponent() {
        return null;
    }
}
