/*
 * URLClassLoader subclass that exposes the protected findClass and definePackage as public
 * methods, so DVBClassLoader and DVBClassLoaderImp get URL-based class and package handling
 * without extending URLClassLoader themselves.
 */
package org.dvb.lang;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Manifest;

class URLClassLoaderProxy extends java.net.URLClassLoader {

	public URLClassLoaderProxy(URL[] urls) {
		super(urls);
	}

	public URLClassLoaderProxy(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public Class findClassProxy(String name) throws ClassNotFoundException {
		return super.findClass(name);
	}

	public Package definePackageProxy(String name, Manifest man,
			URL url) throws IllegalArgumentException {
		return super.definePackage(name, man, url);
	}

}
