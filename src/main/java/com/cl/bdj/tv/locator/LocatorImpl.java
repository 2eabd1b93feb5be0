/*
 * Holds a URL-form locator string, kept only if isWellFormed accepts it and null otherwise. The
 * static helpers classify any Locator by its external form: by scheme through getScheme for BD and
 * IP, and by a dotted authority for service components. A static table shared by all locators maps
 * an external form to a recorded list of transformations. transformLocator returns that list, or
 * the locator alone when none is recorded.
 */
package com.cl.bdj.tv.locator;

import java.util.Hashtable;
import java.util.Vector;

import javax.tv.locator.Locator;

/**
 * A locator in URL form ("scheme:rest"), as LocatorFactoryImpl creates it for strings that are not
 * BD locators; a malformed string gives a null external form. The static methods classify any
 * Locator by its external form and keep the transformations set for a locator.
 */
public class LocatorImpl implements Locator {

	/**
	 * Schemes whose locators carry IP data.
	 */
	private static final String[] IP_SCHEMES = { "ip", "udp", "rtp" };

	/**
	 * Transformations by external form; each value is a Vector of Locators.
	 */
	private static Hashtable s_transforms = new Hashtable();

	private String m_strUrl = null;

	public LocatorImpl(String url) {
		// A rejected string leaves m_strUrl null, so toExternalForm and toString then return null.
		if (isWellFormed(url)) {
			m_strUrl = url;
		}
	}

	/**
	 * A scheme (a letter, then letters, digits, '+', '-' or '.'), a ':' and a non-empty rest, with
	 * no white space.
	 */
	private static boolean isWellFormed(String url) {
		int nColon = (null == url) ? -1 : url.indexOf(':');

		if ((0 >= nColon) || (url.length() - 1 == nColon)
				|| !Character.isLetter(url.charAt(0))) {
			return false;
		}
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (Character.isWhitespace(c)) {
				return false;
			}
			// Only characters before the first colon must follow the scheme alphabet; after it,
			// anything except white space is allowed.
			if ((i < nColon) && !Character.isLetterOrDigit(c)
					&& ("+-.".indexOf(c) == -1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the locator string, or null if it is malformed
	 */
	public String toExternalForm() {
		return m_strUrl;
	}

	public String toString() {
		return m_strUrl;
	}

	public boolean hasMultipleTransformations() {
		// The null test comes first because transformLocator looks up the external form in a
		// Hashtable, which rejects a null key.
		return (null != m_strUrl) && (1 < transformLocator(this).length);
	}

	private static String getScheme(Locator locator) {
		String strUrl = locator.toExternalForm();
		int nColon = (null == strUrl) ? -1 : strUrl.indexOf(':');

		// Lower-cased, so "BD:..." counts as bd; a missing colon or a null form gives "", which
		// matches no scheme.
		return (-1 == nColon) ? "" : strUrl.substring(0, nColon).toLowerCase();
	}

	/**
	 * @return true if the locator is of the bd scheme
	 */
	public static boolean isBD(Locator locator) {
		return getScheme(locator).equals("bd");
	}

	/**
	 * A service component locator names a component of a service:
	 * scheme://a.b.c.component, that is four or more dotted fields before any '/' or ';'.
	 */
	public static boolean isServiceComponent(Locator locator) {
		String strUrl = locator.toExternalForm();
		int nStart = (null == strUrl) ? -1 : strUrl.indexOf("://");

		if (-1 == nStart) {
			return false;
		}
		String strAuthority = strUrl.substring(nStart + 3);
		for (int i = 0; i < strAuthority.length(); i++) {
			if (("/;".indexOf(strAuthority.charAt(i)) != -1)) {
				strAuthority = strAuthority.substring(0, i);
				break;
			}
		}
		return 4 <= strAuthority.split("\\.", -1).length;
	}

	/**
	 * @return true if the locator's scheme is one that carries IP data
	 */
	public static boolean isIPStreamLocator(Locator locator) {
		String strScheme = getScheme(locator);

		for (int i = 0; i < IP_SCHEMES.length; i++) {
			if (IP_SCHEMES[i].equals(strScheme)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the transformations of a locator, in order, for transformLocator.
	 */
	public static void setTransforms(Locator locator, Vector transforms) {
		// Keyed by external form, so equal strings share one entry and a later call replaces the
		// earlier Vector; the Vector is stored as given.
		s_transforms.put(locator.toExternalForm(), transforms);
	}

	/**
	 * @return the transformations recorded for the locator, or the locator itself alone
	 */
	public static Locator[] transformLocator(Locator locator) {
		// The recorded order is kept; e.g. after setTransforms(L, [A, B]) the result is {A, B},
		// and hasMultipleTransformations is true for L.
		Vector transforms = (Vector) s_transforms.get(locator.toExternalForm());

		if (null == transforms) {
			return new Locator[] { locator };
		}
		Locator[] aoLocators = new Locator[transforms.size()];
		transforms.copyInto(aoLocators);
		return aoLocators;
	}
}
