/*
 * Abstract secure class loader that passes class lookup to a URLClassLoaderProxy built from the
 * same URLs and parent. The static factories build the package-private DVBClassLoaderImp subclass
 * between BDJSecurityManager enterMiddleWare and leaveMiddleWare, and leaveMiddleWare sits in
 * finally so it runs even when construction throws.
 */
package org.dvb.lang;

import com.cl.bdj.jar.BDJSecurityManager;

import java.net.URL;
import java.security.SecureClassLoader;

public abstract class DVBClassLoader extends SecureClassLoader {

	/**
	 * Package-private, so DVBClassLoaderImp also routes package definition and resource lookup
	 * through this same delegate.
	 */
	URLClassLoaderProxy m_delegate;

	public DVBClassLoader(java.net.URL[] urls) {
		m_delegate = new URLClassLoaderProxy(urls);
	}

	public DVBClassLoader(java.net.URL[] urls, ClassLoader parent) {
		super(parent);
		m_delegate = new URLClassLoaderProxy(urls, parent);
	}

	public Class findClass(String name) throws ClassNotFoundException {
		return m_delegate.findClassProxy(name);
	}

	public static DVBClassLoader newInstance(java.net.URL[] urls) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			return new DVBClassLoaderImp(urls);
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}

	}

	public static DVBClassLoader newInstance(java.net.URL[] urls,
			ClassLoader parent) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			return new DVBClassLoaderImp(urls, parent);
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}
}
