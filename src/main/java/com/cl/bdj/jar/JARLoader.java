/*
 * Loads whole files into byte arrays and keeps each one in an in-memory pool keyed by name, so a
 * repeated request returns the pooled array without touching the file system. The locator overload
 * builds a path from three parts: the current xlet context's JAR root, the locator's JAR file id
 * padded to five digits, and its path segments. It keys the pool by the locator's external form
 * instead. Both load methods are synchronized because they share the pool list. It also opens JARs
 * as JarInputStreams inside a BDJSecurityManager middleware section.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarInputStream;

import org.bluray.net.BDLocator;

public final class JARLoader {
	private class FileObject {
		public byte[] byteArray = null;
		public String strName = null;
	}

	private static JARLoader s_instatnce = null;
	/**
	 * Digit count passed to StringUtil.toZeroPadString for the JAR file id in getJarFileName.
	 */
	public static final int MAX_JAR_FILE_DIGITAL = 5;
	/**
	 * Holds FileObject entries. Entries are only ever added, and lookups scan the list linearly,
	 * so the first entry with a matching name wins.
	 */
	private List m_listFilePool = new LinkedList();

	private static Object InstanceLock = new Object();

	private JARLoader() {
	}

	/**
	 * Creates the single instance under InstanceLock, so two first callers cannot build two
	 * loaders.
	 */
	public static JARLoader getInstance() {
		synchronized (InstanceLock) {
			if (s_instatnce == null) {
				s_instatnce = new JARLoader();
			}
		}
		return s_instatnce;
	}
	
	public static String getJarFileName(BDLocator bdlocator) {
		String strFileID = StringUtil.toZeroPadString(
				bdlocator.getJarFileId(), MAX_JAR_FILE_DIGITAL);

		String strAppBasrdirJarFile = (new StringBuffer())
				.append(MainXletContext.getCurrentContext().getAppJarRoot())
				.append(strFileID).toString();
		return (new StringBuffer()).append(strAppBasrdirJarFile).append("/")
				.append(bdlocator.getPathSegments()).toString();
	}

	public synchronized byte[] loadFileToBuffer(BDLocator bdlocator) {
		String strName = bdlocator.toExternalForm();
		byte[] byteArray = null;

		byteArray = getFileInBuffer(strName);
		if (byteArray != null) {
			return byteArray;
		}

		// Only a successful read is pooled. A null result is returned without pooling, so the next
		// call for the same name tries the file again.
		byteArray = loadFileFromFileCache(getJarFileName(bdlocator));
		if (byteArray != null) {
			addIntoFilePool(byteArray, strName);
		}
		return byteArray;
	}
	
	public synchronized byte[] loadFileToBuffer(String filename) {
		byte[] byteArray = null;

		byteArray = getFileInBuffer(filename);
		if (byteArray != null) {
			return byteArray;
		}

		byteArray = loadFileFromFileCache(filename);
		if (byteArray != null) {
			addIntoFilePool(byteArray, filename);
		}
		return byteArray;
	}

	/**
	 * Returns null when no pooled entry has exactly this name. Its callers are synchronized on the
	 * instance.
	 */
	private byte[] getFileInBuffer(String strName) {
		byte[] byteArray = null;
		FileObject fileObject = null;

		Iterator it = m_listFilePool.iterator();
		while (it.hasNext()) {
			fileObject = (FileObject) it.next();
			if (strName.equals(fileObject.strName)) {
				byteArray = fileObject.byteArray;
				break;
			}
		}
		return byteArray;
	}

	private void addIntoFilePool(byte[] byteArray, String strName) {
		FileObject fileObject = new FileObject();

		fileObject.byteArray = byteArray;
		fileObject.strName = strName;
		m_listFilePool.add(fileObject);
	}

	/**
	 * Sizes the buffer from available() at open and does one read. Any exception, including a
	 * missing file, yields null instead of propagating.
	 */
	private byte[] loadFileFromFileCache(String strFileName) {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		byte[] tempByteArray = null;
		byte[] byteArray = null;
		try {
			fis = new FileInputStream(strFileName);
			baos = new ByteArrayOutputStream();
			tempByteArray = new byte[fis.available()];

			fis.read(tempByteArray);
			baos.write(tempByteArray);
			byteArray = baos.toByteArray();
		} catch (Exception e) {
			byteArray = null;
		}
		return byteArray;
	}
	
	/**
	 * leaveMiddleWare is in finally, so the middleware section closes even when opening fails. A
	 * missing or unreadable file returns null.
	 */
	public JarInputStream getJARInputStream(String path) {
		final BDJSecurityManager SecurityManager = BDJSecurityManager
				.getInstance();

		JarInputStream result = null;
		InputStream iStream = null;
		SecurityManager.enterMiddleWare();
		try {
			File jarFile = new File(path);
			iStream = new FileInputStream(jarFile);
			result = new JarInputStream(iStream);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		finally
		{
			SecurityManager.leaveMiddleWare();
		}
		return result;
	}
}
