package com.cl.bdj.tv.media.util;

import com.cl.bdj.tv.media.util.locale.JMFProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieves localized strings from the JMF properties resource bundle,
 * falling back to the built-in JMFProps bundle when none is found.
 */
public final class JMFI18N {
  private static ResourceBundle m_bundle = null;

  private JMFI18N() {
  }

  /**
   * Returns the localized string for the given key.
   *
   * @param key a key for the resource string
   * @return localized string for the specified resource string if it exists,
   *    null otherwise.
   */
  public static synchronized String getResource(String key) {
    // The locale only matters on the first call, because the bundle is cached after that.
    Locale defaultLocale = Locale.getDefault();
    // obtain the properties only once
    if (m_bundle == null)
    {
       try {
          m_bundle = ResourceBundle.getBundle(
             "com.sun.tv.media.util.locale.JMFProps", defaultLocale);
      } catch (MissingResourceException e) {
          // Falls back to the built-in bundle so later lookups never see a null bundle.
          m_bundle = new com.cl.bdj.tv.media.util.locale.JMFProps();
      }
    }
    String res = null;
    try {
      // A missing key yields null instead of an exception. A non-String value would throw
      // ClassCastException.
      res = (String) m_bundle.getObject(key);
    } catch (MissingResourceException e) {
      // do nothing
    }
    return res;
  } // getResource
} // class JMFI18N
