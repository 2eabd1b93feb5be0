package org.dvb.ui;

import java.util.EventListener;

import org.havi.ui.HVisible;

/**
 * Listener told by DVBTextLayoutManager when a text does not fit its HVisible.
 */
public interface TextOverflowListener extends EventListener {

	/**
	 * Called when the text overflows.
	 * @param markedUpString the text rendered.
	 * @param v the HVisible the text is rendered in.
	 * @param overflowedHorizontally true if the text was cut horizontally.
	 * @param overflowedVertically true if the text was cut vertically.
	 */
	void notifyTextOverflow(String markedUpString, HVisible v,
			boolean overflowedHorizontally, boolean overflowedVertically);
}
