/*
 * Exposes a bd URL as a URLConnection backed by a DataSource located at the same URL. connect and
 * getContentType are forwarded to that DataSource. getInputStream parses the URL again as a
 * BDLocator and serves only jar-file items, opening the file whose name JARLoader resolves.
 */
package com.cl.bdj.media.protocol.bd;

import com.cl.bdj.jar.JARLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import javax.media.MediaLocator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class BDURLConnection extends URLConnection {

	DataSource m_dataSource = null;
	
	public BDURLConnection(URL url) {
			
		super(url);
		m_dataSource = new DataSource();
		m_dataSource.setLocator(new MediaLocator(url)); 
	}

	@Override
	public void connect() throws IOException {
		
		m_dataSource.connect();
	}
	
	@Override 
	public String getContentType() {
		
		return m_dataSource.getContentType();
	}
	
	public InputStream getInputStream() throws IOException {
		
		try {
			BDLocator locator = new BDLocator(super.getURL().toExternalForm());

			if (locator.isJarFileItem()) {
				String jarFileName = JARLoader.getJarFileName(locator);
				return new FileInputStream(jarFileName);
			} else {
				throw new UnknownServiceException("protocol doesn't support input");
			}

		} catch (InvalidLocatorException ex) {

			// A URL that does not parse as a BDLocator yields null instead of an exception, so
			// callers must check the stream for null.
			ex.printStackTrace();
			return null;
		}
	}

}
