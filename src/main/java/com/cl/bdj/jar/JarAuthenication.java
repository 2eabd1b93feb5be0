/*
 * Unpacks signed JAR files into per-application temporary folders, keeps a reference count for
 * each folder, and checks BD-J signature blocks. extractJar unpacks only on the first reference to
 * a folder, and deleteExtracted removes the folder when the last reference is released. Both clear
 * the JarURLConnection cache first, and all count updates are synchronized on the class. Unpacking
 * uses JarFile.extractJar found by reflection, or a plain copy of the entries when that method is
 * absent. goodPKCS and isPKCSFilename are standalone checks.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import sun.net.www.protocol.jar.JarURLConnection;
import sun.security.pkcs.PKCS7;
import sun.security.x509.AlgorithmId;

public final class JarAuthenication {

	/**
	 * Reflective handle to JarFile.extractJar(X509Certificate, String, boolean[]). It stays null
	 * when the lookup fails, and extractJar then falls back to extractEntries.
	 */
	private static Method ExtractJar = null;
	/**
	 * Maps each extraction folder to an Integer count of its current users.
	 */
	private static HashMap s_jarReferenceCount = new HashMap();
	private static BDJSecurityManager SecurityManager = BDJSecurityManager.getInstance();
	static {
		initialReflections();
	}
	
	/**
	 * Class objects cached by initialReflections, each resolved on first use.
	 */
	static Class x509CertificateClass;
	static Class stringClass;
	static Class booleanArrayClass;
	static Class jarFileClass;
	
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so it can be used inside field
	 * initialisers.
	 */
	static Class classForName(String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return clazz;
	}
	
	private JarAuthenication() {
	}

	/**
	 * An empty buffer returns null without parsing; a parse failure prints the stack trace and
	 * also returns null.
	 */
	public static X509Certificate byteArrayToX509Cert(byte[] certBuf) {
		if (certBuf.length == 0) {
			return null;
		}
		X509Certificate ret = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(certBuf);
		try {
			CertificateFactory cFactory = CertificateFactory.getInstance("X509");
			ret = (X509Certificate) cFactory.generateCertificate(bais);
		} catch (CertificateException ce) {
			ce.printStackTrace();
		}
		return ret;
	}

	/**
	 * Releases one reference to an extracted JAR directory; the directory is
	 * deleted when the last reference is released.
	 */
	public static synchronized void deleteExtracted(String tempJarDirectory) {
		Integer refCount = (Integer) s_jarReferenceCount.get(tempJarDirectory);
		if (refCount == null) {
			BDJTrace.warning("warning : m_jarReferenceCount.get( " + tempJarDirectory + " ) returned null");
			return;
		}
		// Removing the entry means a later extractJar for the same folder starts again at 1 and
		// unpacks afresh.
		if (refCount.intValue() == 1) {
			// In sun.net.www.protocol.jar.JarURLConnection, it caches the JarFiles
			clearJarCache();
			s_jarReferenceCount.remove(tempJarDirectory);
			FileUtil.deleteDirectory(tempJarDirectory); //use our own delete method;
		} else {
			s_jarReferenceCount.put(tempJarDirectory, new Integer(refCount.intValue() - 1));
		}
	}

	/**
	 * Two calls for one folder unpack once and leave the count at 2, so two deleteExtracted calls
	 * are needed before the folder goes.
	 */
	public static synchronized void extractJar(String jarUrlStr, String tempJarDirectory, boolean autoExtractOnly) {
	    SecurityManager.enterMiddleWare();
	    try
		{
			// releaseJarRefCount may have dropped the map; a new one restarts every count.
			if (s_jarReferenceCount == null) {
				s_jarReferenceCount = new HashMap();
			}
			Integer refCount = (Integer) s_jarReferenceCount.get(tempJarDirectory);
			// A stored count of 0 is treated as no entry, so unpacking happens again.
			if (refCount != null && refCount.intValue() != 0) {
				s_jarReferenceCount.put(tempJarDirectory, new Integer(refCount.intValue() + 1));
			} else {
				s_jarReferenceCount.put(tempJarDirectory, new Integer(1));
				// In sun.net.www.protocol.jar.JarURLConnection, it caches the JarFiles
				clearJarCache();
				// Strips the URL prefix and the inner path, e.g. "jar:file:/x.jar!/" becomes
				// "x.jar".
				if (jarUrlStr.startsWith("jar:file:/"))
					jarUrlStr = jarUrlStr.substring(10, jarUrlStr.indexOf("!"));
				// The second argument false opens the file without JarFile's own signature
				// verification.
				JarFile jf = new JarFile(jarUrlStr,false);
				if(null==ExtractJar) // call initialReflections();
					initialReflections();
				// The return still runs the finally block, so leaveMiddleWare is always paired
				// with enterMiddleWare.
				if(null==ExtractJar) { // not the player's runtime: the entries written plainly
					extractEntries(jf, tempJarDirectory);
					return;
				}
				ExtractJar.invoke(
						jf,
						BDJAppManager.getAppManager().getCurrentRootCert(),
						new StringBuffer().append(tempJarDirectory).append(File.separatorChar).toString(),
						new boolean[]{RegistryHelper.isIgnoreSecurity(),
								autoExtractOnly});
			}
		}
		catch (Exception e){
			// Failures are only printed; the count set above stays in place.
			e.printStackTrace();
		}
	    finally{
	    	SecurityManager.leaveMiddleWare();
	    }
	}

	/**
	 * Where the runtime's JarFile.extractJar is absent: the JAR's entries written into the folder.
	 */
	private static void extractEntries(JarFile jf, String tempJarDirectory) throws IOException {
		try {
			for (Enumeration e = jf.entries(); e.hasMoreElements();) {
				JarEntry entry = (JarEntry) e.nextElement();
				File file = new File(tempJarDirectory, entry.getName());
				// Compares canonical paths, so an entry such as "../a" that resolves outside the
				// folder is skipped.
				if (!file.getCanonicalPath().startsWith(new File(tempJarDirectory).getCanonicalPath() + File.separator)) {
					BDJTrace.warning("entry outside the extraction folder skipped: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					Files.copy(jf.getInputStream(entry), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			jf.close();
		}
	}

	/**
	 * Accepts only PKCS7 version 0 or 1 with exactly one signer, of version 1, using SHA digest
	 * and RSA encryption over plain data content.
	 */
	public static boolean goodPKCS(PKCS7 pkcs7) {
		BigInteger version = pkcs7.getVersion();
		if (!version.equals(BigInteger.ZERO) && !version.equals(BigInteger.ONE)) {
			return false;
		}
		{
			sun.security.pkcs.SignerInfo[] signerInfos = pkcs7.getSignerInfos();
			if (signerInfos.length != 1) {
				return false;
			}
			if (!signerInfos[0].getVersion().equals(BigInteger.ONE)) {
				return false;
			}
			if (!signerInfos[0].getDigestAlgorithmId().equals(AlgorithmId.SHA_oid)) {
				return false;
			}
			if (!signerInfos[0].getDigestEncryptionAlgorithmId().equals(AlgorithmId.RSAEncryption_oid)) {
				return false;
			}
		}
		if (!pkcs7.getContentInfo().getContentType().equals(sun.security.pkcs.ContentInfo.DATA_OID)) {
			return false;
		}
		return true;
	}

	/**
	 * Matches signature block names such as "META-INF/SIG-BDX.RSA".
	 */
	public static boolean isPKCSFilename(String fileName) {
		return (fileName.startsWith("META-INF/SIG-BD") && fileName.endsWith(".RSA"));
	}

	/**
	 * Drops every count at once; extractJar recreates the map on its next call.
	 */
	public static synchronized void releaseJarRefCount() {
		s_jarReferenceCount = null;
	}
	
	/**
	 * Only the player's own runtime has JarURLConnection.clearCache(); elsewhere its absence is logged.
	 */
	private static void clearJarCache() {
		try {
			// A null parameter array selects the no-argument method, and the null target makes the
			// call static.
			JarURLConnection.class.getMethod("clearCache", null).invoke(null, null);
		} catch (Exception e) {
			BDJTrace.warning("JarURLConnection.clearCache: " + e);
		}
	}

	/**
	 * Runs at class load and again from extractJar while the handle is still null; a failed lookup
	 * leaves ExtractJar null.
	 */
	private static void initialReflections() {
		try {
			ExtractJar = (java.util.jar.JarFile.class)
					.getDeclaredMethod(
							"extractJar",
							new Class[]{
								((x509CertificateClass != null) ? x509CertificateClass
										: (x509CertificateClass = classForName("java.security.cert.X509Certificate"))),
										((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))),
										((booleanArrayClass != null) ? booleanArrayClass : (booleanArrayClass = classForName("[Z"))) });
			ExtractJar.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
