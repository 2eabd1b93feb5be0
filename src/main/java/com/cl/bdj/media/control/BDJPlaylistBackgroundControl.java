package com.cl.bdj.media.control;

import org.dvb.media.BackgroundVideoPresentationControl;

/**
 * All behaviour is inherited; it is built with 2, like BDJPlaylistAWTVideoSizeControl.
 */
public class BDJPlaylistBackgroundControl
        extends BackgroundVideoPresentationControlImpl
        implements BackgroundVideoPresentationControl,ActiveControl {

    public BDJPlaylistBackgroundControl(){
        super(2);

    }
}
