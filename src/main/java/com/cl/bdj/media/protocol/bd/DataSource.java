/*
 * Serves bd: locators to JMF's Manager. The content type is found by parsing the locator on each
 * call: "playlist" for a playlist item, "audioclip" for a sound item, unknown otherwise. Only
 * connect checks the locator and only by parsing it, so start, stop and disconnect have nothing to
 * do.
 */
package com.cl.bdj.media.protocol.bd;

import java.io.IOException;

import javax.media.Time;
import javax.media.protocol.ContentDescriptor;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * The data source JMF's Manager finds for the bd: protocol. Its content type leads Manager to
 * the player: "playlist" for a playlist locator, "audioclip" for a sound locator.
 */
public class DataSource extends javax.media.protocol.DataSource {

	/** The content of a playlist locator */
	public static final String CONTENT_PLAYLIST = "playlist";

	/** The content of a sound clip */
	public static final String CONTENT_AUDIOCLIP = "audioclip";

	public DataSource() {
	}

	/**
	 * @return the content type of the locator, ContentDescriptor.CONTENT_UNKNOWN for what is not a
	 *         playlist or sound locator
	 */
	public String getContentType() {
		// A playlist is tested before a sound, so a locator that passes both tests reports
		// "playlist".
		BDLocator loc = getBDLocator();
		if (null != loc) {
			if (loc.isPlayListItem()) {
				return CONTENT_PLAYLIST;
			}
			if (loc.isSoundItem()) {
				return CONTENT_AUDIOCLIP;
			}
		}
		return ContentDescriptor.CONTENT_UNKNOWN;
	}

	/**
	 * @throws IOException if the locator is not a valid BD locator
	 */
	public void connect() throws IOException {
		// Nothing is opened; a locator that fails to parse as a BDLocator, or is missing, gives
		// the IOException.
		if (null == getBDLocator()) {
			throw new IOException("not a BD locator: " + getLocator());
		}
	}

	public void disconnect() {
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}

	public Object getControl(String controlType) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}

	private BDLocator getBDLocator() {
		if (null == getLocator()) {
			return null;
		}
		try {
			// Built from the external form; an InvalidLocatorException gives null, the same as a
			// missing locator, so callers treat both as not a BD locator.
			return new BDLocator(getLocator().toExternalForm());
		}
		catch (InvalidLocatorException e) {
			return null;
		}
	}
}
