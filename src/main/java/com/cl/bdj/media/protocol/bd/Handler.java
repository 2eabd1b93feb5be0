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
}
