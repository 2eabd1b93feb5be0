package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.awt.Component;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectPermission;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.dvb.media.DVBMediaSelectControl;

/**
 * The interface MediaSelectControl is used by an application to control the
 * selection of A/V content by a Java TV Player to provide an appropriate
 * presentation. Using this control, applications can select audio, video, or
 * subtitle components they want to be presented.
 */
public class BDJDVBMediaSelectControl implements DVBMediaSelectControl,
        ActiveControl {

	/**
	 * Read once per instance, so later registry changes do not affect it. It gates only the
	 * success trace; the failure trace always logs.
	 */
	private boolean 				DEBUG = RegistryHelper.isDumpBDJMediaEvent();
	
    private BDJMediaControlHelper m_mediaHelper;
	
    /**
     * Holds the caller's own array, not a copy, and is null until the first select.
     */
    private Locator[] m_ayCurrentSelection = null;
    private BDJMediaEventManager m_eventManager = null;

    // Resource Id assigned to this control
    private int m_nResourceId = 0xFF;

    /**
     * Checks that the playlist exists and is accessible from the current
     * title, unless security checks are ignored.
     * 
     * @param iPlayListId
     *            the playlist id to check
     * @throws InvalidPlayListException
     *             the playlist is invalid or not accessible
     */
    public static void checkPlayList(int iPlayListId) throws InvalidPlayListException {
        // The playlist must first exist according to the helper. It must then be accessible from
        // the current title. The registry flag skips only the second check.
        if (!MediaErrorHandler.isSucceeded(BDJMediaControlHelper.getInstance().checkPlayList(iPlayListId))) {
            throw new InvalidPlayListException();
        }
        if (!BDJTitleInfoHelper.checkPlayListAccessible(BDJTitleInfoHelper.getCurrentTitleNumberFromC(), iPlayListId)
                && !RegistryHelper.isIgnoreSecurity()) {
            // The message names the playlist file, with the id formatted to five places by
            // StringUtil.
            throw new InvalidPlayListException("\\VFS\\BDMV\\PLAYLIST\\"
                    + StringUtil.toZeroPadString(iPlayListId, 5) + ".MPLS");
        }
    }

    /**
     * Constructor.
     * 
     * @param eventManager
     */
    public BDJDVBMediaSelectControl(BDJMediaEventManager eventManager) {
        m_eventManager = eventManager;
        m_mediaHelper = BDJMediaControlHelper.getInstance();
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
     * Adds an InbandSourceLocator to the set of specified components to be
     * presented.
     * 
     * @param locator
     *            the specified InbandSourceLocator representing a component to
     *            be presented
     * @throws InvalidLocatorException
     *             No component can be found for the specified InbandSourceLocator
     * @throws InvalidServiceComponentException
     *             Invalid Locator - the specified InbandSourceLocator is not for
     *             one of the components which have been selected using this
     *             MediaSelectControl
     * @throws InsufficientResourcesException
     *             Insufficient resources to select the components for presentation
     * @throws SecurityException
     *             Locator has been refused for security reasons
     */
    public void add(Locator locator) throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException, SecurityException {
        // Goes through the single-locator select, so the previous selection is replaced rather
        // than extended.
        select(locator);
    }

    /**
     * Adds a MediaSelectListener to receive MediaSelectEvents from this
     * MediaSelectControl.
     * 
     * @param listener
     *            the MediaSelectListener to be added
     */
    public void addMediaSelectListener(MediaSelectListener listener) {
        m_eventManager.addMediaSelectListener(listener);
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

    /**
     * Retrieves the current set of Locators being presented by A/V components.
     * 
     * @return an array of the Locators currently being presented by A/V
     *         components
     */
    public Locator[] getCurrentSelection() {
        // Returns null before any select, and otherwise the array passed to the last select,
        // including one that failed.
        return m_ayCurrentSelection;
    }

    /**
     * Does nothing; removing a component from the selection is not supported.
     * 
     * @param locator
     *            the specified Locator to be removed from the set of components
     *            to be presented
     */
    public void remove(Locator locator) throws InvalidLocatorException,
            InvalidServiceComponentException, SecurityException {
    }

    /**
     * Removes a MediaSelectListener so that it no longer receives
     * MediaSelectEvents from this MediaSelectControl.
     * 
     * @param listener
     *            the MediaSelectListener to be removed
     */
    public void removeMediaSelectListener(MediaSelectListener listener) {
        m_eventManager.removeMediaSelectListener(listener);
    }

    /**
     * Replaces one Locator in the set of specified components to be presented
     * with another.
     * 
     * @param oldLocator
     *            the existing InbandSourceLocator to be removed from the set
     *            of components to be presented
     * @param newLocator
     *            the new InbandSourceLocator to be added to the set of
     *            components to be presented
     * @throws InvalidLocatorException
     *             No component can be found for the newLocator InbandSourceLocator
     * @throws InvalidServiceComponentException
     *             Invalid Locator oldLocator this MediaSelectControl
     * @throws InsufficientResourcesException
     *             Insufficient resources to select components using the
     *             newLocator
     */
    public void replace(Locator oldLocator, Locator newLocator)
            throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException {
        // oldLocator is not consulted. The selection becomes newLocator alone.
        select(newLocator);
    }

    /**
     * Sets the specified Locator to the set of components which should be
     * presented by A/V components.
     * 
     * @param locator
     *            the specified InbandSourceLocator representing a component to
     *            be presented
     * @throws InvalidLocatorException
     *             No component can be found for the specified InbandSourceLocator
     * @throws InvalidServiceComponentException
     *             Invalid Locator - the InbandSourceLocator refers to a
     *             component which can never be presented using this
     *             MediaSelectControl
     * @throws InsufficientResourcesException
     *             Insufficient resources to select the components for
     *             presentation
     * @throws SecurityException
     *             Locator has been refused for security reasons
     */
    public void select(Locator locator) throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException, SecurityException {
        // A media time of 0 starts playback from the item and mark in the locator instead of from
        // a time.
        select(locator, 0L);
    }

    public void select(Locator locator, long requestMediaTime)
            throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException, SecurityException {
        // Wraps the locator in a one-element array so it follows the same rules as the array form.
        Locator[] ayLocators = new Locator[1];
        ayLocators[0] = locator;
        select(ayLocators, requestMediaTime);
    }

    /**
     * Sets all the Locators specified in the given array to be the components
     * to be presented. The previous selection of components is replaced by this
     * selection operation.
     * 
     * @param locators
     *            the specified array of InbandSourceLocators of the components
     *            to be selected
     * @throws InvalidLocatorException
     *             No component can be found for at least one of the
     *             InbandSourceLocators
     * @throws InvalidServiceComponentException
     *             Invalid InbandSourceLocator - the RemoteSourceLocator refers to
     *             a component which can never be presented using this
     *             MediaSelectControl
     * @throws InsufficientResourcesException
     *             Insufficient resources to select the components for
     *             presentation
     * @throws SecurityException
     *             Locator has been refused for security reasons
     */
    public void select(Locator[] locators) throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException, SecurityException {
        select(locators, 0L);
    }

    public void select(Locator[] locators, long requestMediaTime)
            throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException, SecurityException {
        // The selection is recorded before any validation. A null array throws
        // NullPointerException at the loop, and a null entry throws when it is reached.
        m_ayCurrentSelection = locators;
        for (int i = 0; i < m_ayCurrentSelection.length; i++) {
        	String sLocator = locators[i].toExternalForm();
            
        	BDLocator bdLocator = null;
        	try {
				// The external form must parse as a BDLocator. Otherwise the failing entry is
				// reported as InvalidLocatorException, and no failure event is posted.
				bdLocator = new BDLocator(sLocator);
			} catch (org.davic.net.InvalidLocatorException e) {
				throw new InvalidLocatorException(locators[i]);
			}
        	MediaSelectPermission msPermission = new MediaSelectPermission(bdLocator);
        	// Checked per locator. A refusal propagates without a failure event, after earlier
        	// entries may already have started playback.
        	BDJSecurityManager.getInstance().checkPermission(msPermission);
        	try {
                // Entries are applied in order and each success starts playback. A failure at
                // index 2 leaves entries 0 and 1 applied, while the failure event carries the
                // whole array.
                selectMedia(bdLocator, requestMediaTime);
            } catch (StreamNotAvailableException e) {
            	BDJTrace.info("postMediaSelectFailedEvent because of selectMedia");
            	m_eventManager.postMediaSelectFailedEvent(locators);
                throw new InvalidServiceComponentException(
                        locators[i]);
            }
        }
        if(DEBUG)
        	BDJTrace.info("postMediaSelectSucceededEvent because of selectMedia");
        // Posted once, after every entry has succeeded, with the whole array.
        m_eventManager.postMediaSelectSucceededEvent(locators);
    }

    private void selectMedia(BDLocator locator, final long requestMediaTime)
            throws StreamNotAvailableException {
        final int iPlayListId, iItemRefId;

        iPlayListId = locator.getPlayListId();
        // A locator without a playlist id (-1) does nothing here and counts as a success.
        if (iPlayListId != -1) {
            try {
                checkPlayList(iPlayListId);
            } catch (InvalidPlayListException e) {
                // An invalid or inaccessible playlist surfaces as StreamNotAvailableException,
                // which select turns into InvalidServiceComponentException.
                throw new StreamNotAvailableException();
            }
            iItemRefId = locator.getMarkId();

			// call the JMF Media Helper
            int iReturnValue;
            // Only a time of exactly 0 takes the mark and play-item path. Any other value starts
            // at that time, and the mark and play item in the locator are ignored.
            if (requestMediaTime == 0L) {
                iReturnValue = m_mediaHelper.playPlayList(
                        iPlayListId, iItemRefId,
                        locator.getPlayItemId(),
                        locator.getPrimaryVideoStreamNumber(),
                        locator.getPrimaryAudioStreamNumber(),
                        locator.getSecondaryVideoStreamNumber(),
                        locator.getSecondaryAudioStreamNumber(),
                        locator.getPGTextStreamNumber());
            } else { // set start time for playing playlist
                // With given time setting.Any item_ref_id setting is ignored in this case.
                iReturnValue = m_mediaHelper.playPlayListAtTime(iPlayListId,
                		locator.getPrimaryVideoStreamNumber(),
                		locator.getPrimaryAudioStreamNumber(),
                		locator.getSecondaryVideoStreamNumber(),
                		locator.getSecondaryAudioStreamNumber(),
                		locator.getPGTextStreamNumber(),
                        requestMediaTime);

            }
            // The helper's return code is judged by MediaErrorHandler, not by sign as elsewhere.
            if (!MediaErrorHandler.isSucceeded(iReturnValue)) {
                throw new StreamNotAvailableException();
            }
        }
    }

    /**
     * Specifies the selection of the service media components, that is, those
     * components which are associated with the parent ServiceContext related
     * to the Locator. The existing selection is replaced by the service
     * selection.
     * 
     * @param locator
     *            the specified Locator identifying the parent
     *            javax.tv.service.selection.ServiceContext for the media components
     * @throws InvalidLocatorException
     *             No service component can be found for the specified Locator
     * @throws InvalidServiceComponentException
     *             Invalid Locator - specify Locator is not for the currently
     *             selected service context
     * @throws InsufficientResourcesException
     *             Insufficient resources to select the components for
     *             presentation
     */
    public void selectServiceMediaComponents(Locator locator)
            throws InvalidLocatorException,
            InvalidServiceComponentException,
            InsufficientResourcesException {
        // Handled as an ordinary selection, so the locator must also parse as a BDLocator.
        select(locator);
    }

}
