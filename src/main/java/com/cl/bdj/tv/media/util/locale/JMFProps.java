/*
 * An empty ListResourceBundle: getContents gives a zero-length array, so no key is ever defined
 * here.
 */
package com.cl.bdj.tv.media.util.locale;

import java.util.ListResourceBundle;

/**
 * The built-in bundle of JMF strings that JMFI18N falls back to; it holds no string, so every
 * key looked up in it gives null.
 */
public class JMFProps extends ListResourceBundle {

  protected Object[][] getContents() {
    return new Object[0][];
  }
}
