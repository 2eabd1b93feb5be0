package org.bluray.ti;

/**
 * Disc.java<br>
 * A disc, as returned by <code>DiscManager.getCurrentDisc</code>.
 */
public interface Disc {
}
