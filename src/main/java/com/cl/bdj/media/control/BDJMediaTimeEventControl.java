package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.MediaError;

import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;

/**
 * The MediaTimeEventControl interface controls the configuration of
 * MediaTimeEvents. It is used to notify an application of when presentation of
 * media has reached a particular media time. MediaTimeEventControl allows a
 * procedure to be called once the media has reached a particular point.
 */
public class BDJMediaTimeEventControl implements MediaTimeEventControl,
        ActiveControl {

    /**
     * The BDJ media playback manager uses this reference to access most playback
	 * control APIs.
     * 
     * @see BDJMediaControlHelper
     */
    private BDJMediaControlHelper m_mediaHelper;

    private BDJMediaEventManager m_eventMgr = null;

    // The resource id
    private int m_nResourceId = 0xFF;

    /**
     * Constructor.
     * 
     * @param eventMgr
     */
    public BDJMediaTimeEventControl(BDJMediaEventManager eventMgr) {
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
     * Requests, on behalf of the given MediaTimeEventListener, generation of a
     * new MediaTimeEvent when the given media time is reached.
     * 
     * @param listener
     *            an implementation of the MediaTimeEventListener to be notified
     *            once the specific media time is reached
     * @param mediaTime
     *            the time of when the user wants to be notified
     * @param mediaTimeType
     *            the type of MediaTimeEvent to be generated
     */
    public void notifyWhen(MediaTimeEventListener listener, long mediaTime,
            int mediaTimeType) {
        BDJTrace.info("" + mediaTime + ", ");
        // The listener is registered first and stays registered if the alarm call below throws.
        m_eventMgr.addMediaTimeNotify(listener, mediaTime, mediaTimeType);
        int iResult = m_mediaHelper
                .setMediaTimeAlarm(mediaTime, mediaTimeType);
        // A negative result becomes an unchecked MediaError whose message is the code in hex, e.g.
        // -255 gives "-ff".
        if (iResult < 0) {
            throw new MediaError(Integer.toString(iResult, 16));
        }
    }

    /**
     * This method configures the Java VM to call back to the given
     * MediaTimeEventListener once the requested media time is reached. The
     * event type defaults to 0.
     * 
     * @see MediaTimeEventControl#notifyWhen(MediaTimeEventListener,
     *      long, int)
     */
    public void notifyWhen(MediaTimeEventListener listener, long mediaTime) {
        // Event type 0 is the default for the two-argument form.
        notifyWhen(listener, mediaTime, 0);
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

}
