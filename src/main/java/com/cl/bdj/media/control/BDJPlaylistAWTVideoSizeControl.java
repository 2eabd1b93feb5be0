package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.media.BDJPlayListPlayer;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.net.BDLocator;

public class BDJPlaylistAWTVideoSizeControl
        extends AWTVideoSizeControlImpl
        implements AWTVideoSizeControl, ActiveControl {

    private AWTVideoSize m_CurrentSize = null;
    private BDJPlayListPlayer m_Player = null;

    public BDJPlaylistAWTVideoSizeControl(BDJPlayListPlayer pl) {
        super(2);
        m_Player = pl;
    }

    /**
     * Pushes a size stored while Prefetched to the superclass. Does nothing if no size was stored.
     */
    public void apply() {
        if (null != m_CurrentSize) {
            super.setSize(m_CurrentSize);
        }
    }

    /**
     * While Prefetched, this returns the stored size, or else the source size at origin as both
     * source and destination. A 1920x1080 source gives (0,0,1920,1080) twice. Other states return
     * null.
     */
    public AWTVideoSize getSize() {
        int playerstate = m_Player.getState();

        if (Player.Prefetched == playerstate) {
            if (null != m_CurrentSize) {
                // size requested before start is reported until applied
                return m_CurrentSize;
            } else {
                long startTime = m_Player.getStartTime().getNanoseconds();

                BDLocator bdLocator;
                bdLocator = m_Player.getCurrentLocator();

                int[] size = BDJPlaneControlHelper.getSourceVideoSize(
                        bdLocator.getPlayListId(),
                        bdLocator.getPlayItemId(),
                        bdLocator.getMarkId(),
                        bdLocator.getPrimaryVideoStreamNumber(),
                        startTime
                );
                Rectangle rect = new Rectangle(0, 0, size[0], size[1]);
                return new AWTVideoSize(rect, rect);
            }

        } else if (Player.Started == playerstate) {
            // Caching the live size here means a later Prefetched call reports it rather than
            // querying the source again.
            m_CurrentSize = super.getSize();
            return m_CurrentSize;

        } else {
            return null;
        }
    }

    /**
     * While Prefetched, the size is read from the current locator at the player's start time.
     * Other non-Started states return null.
     */
    public Dimension getSourceVideoSize() {
        int playerstate = m_Player.getState();

        if (Player.Prefetched == playerstate) {

            long startTime = m_Player.getStartTime().getNanoseconds();
            BDLocator bdLocator;
            bdLocator = m_Player.getCurrentLocator();

            int[] size = BDJPlaneControlHelper.getSourceVideoSize(
                    bdLocator.getPlayListId(),
                    bdLocator.getPlayItemId(),
                    bdLocator.getMarkId(),
                    bdLocator.getPrimaryVideoStreamNumber(),
                    startTime
            );

            return new Dimension(size[0], size[1]);

        } else if (Player.Started == playerstate) {
            return super.getSourceVideoSize();

        } else {
            return null;
        }
    }

    /**
     * While Prefetched, the size is only stored, and true is returned without checking it. Started
     * applies it at once. Every other state returns false.
     */
    public boolean setSize(AWTVideoSize size) {
        int playerstate = m_Player.getState();

        if (Player.Prefetched == playerstate) {
            m_CurrentSize = size;
            return true;

        } else if (Player.Started == playerstate) {
            return super.setSize(size);

        } else {
            return false;
        }
    }
}
