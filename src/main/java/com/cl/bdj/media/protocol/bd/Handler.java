/*
 * Lets Java open bd: URLs, returning a BDURLConnection and parsing the URL text without host or
 * port.
 */
package com.cl.bdj.media.protocol.bd;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The URL handler Java finds for the bd: protocol.
 */
public class Handler extends URLStreamHandler {

	protected URLConnection openConnection(URL url) throws IOException {
		return new BDURLConnection(url);
	}

	/**
	 * A bd locator has no host and port (bd://SOUND:1a): its text is kept as it is, for BDLocator.
	 */
	protected void parseURL(URL url, String spec, int start, int limit) {
		// Everything between "bd:" and any '#' becomes the path, e.g. "//SOUND:1a", so "1a" is
		// never parsed as a port.
		setURL(url, url.getProtocol(), null, -1, null, null, spec.substring(start, limit), null, url.getRef());
	}
}
