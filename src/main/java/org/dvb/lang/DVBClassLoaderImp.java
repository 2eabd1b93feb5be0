/*
 * Concrete loader returned by DVBClassLoader.newInstance; it forwards package definition and
 * resource lookup to the inherited URLClassLoaderProxy and asks any installed security manager for
 * package access before the usual loadClass path.
 */
package org.dvb.lang;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

class DVBClassLoaderImp extends DVBClassLoader {
	public DVBClassLoaderImp(java.net.URL[] urls) {
		super(urls);
	}

	public DVBClassLoaderImp(java.net.URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	protected Package definePackage(String name, Manifest man,
			URL url) throws IllegalArgumentException {
		return m_delegate.definePackageProxy(name, man, url);
	}

	public URL findResource(String name) {
		return m_delegate.findResource(name);
	}

	public Enumeration findResources(String name) throws IOException {
		return m_delegate.findResources(name);
	}

	public Class loadClass(String name) throws ClassNotFoundException {
		SecurityManager sm = System.getSecurityManager();
		// The access check is skipped entirely when no security manager is installed; otherwise a
		// refusal throws before loading starts.
		if (sm != null) {
			sm.checkPackageAccess(name);
		}
		return super.loadClass(name);
	}

}
