package org.havi.ui;

import com.cl.bdj.util.StringUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class HMultilineEntryLook extends org.havi.ui.HSinglelineEntryLook {
	/**
	 * Computes and reports the index into the content where the caret should be
	 * placed for motion "down one line".
	 */
	public int getCaretPositionNextLine(org.havi.ui.HVisible target) {
		// Uses the entry's own caret motion to find the answer, then puts the caret back, so this
		// query leaves the caret where it was.
		HMultilineEntry me = (HMultilineEntry) target;
		int oldCaretIndex = me.getCaretCharPosition();
		me.caretNextLine();
		int newCaretIndex = me.getCaretCharPosition();
		me.setCaretCharPosition(oldCaretIndex);
		return newCaretIndex;
	}

	/**
	 * Computes and reports the index into the content where the caret should be
	 * placed for motion "up one line"
	 */
	public int getCaretPositionPreviousLine(org.havi.ui.HVisible target) {
		// Same probe as for the next line: move the caret, read the index, restore it.
		HMultilineEntry me = (HMultilineEntry) target;
		int oldCaretIndex = me.getCaretCharPosition();
		me.caretPreviousLine();
		int newCaretIndex = me.getCaretCharPosition();
		me.setCaretCharPosition(oldCaretIndex);
		return newCaretIndex;
	}

	/**
	 * Computes and reports the index into the content where the caret should be
	 * placed for motion to display line n. The first line is numbered zero.
	 */
	public int getCaretCharPositionForLine(org.havi.ui.HVisible target, int line) {
		HMultilineEntry me = (HMultilineEntry) target;
		int[] breaks = getSoftLineBreakPositions(target);

		// Valid lines run from 0 to breaks.length - 1; anything else is rejected.
		if (line < 0 || line >= breaks.length)
			throw new IllegalArgumentException("illegle line" + line);

		int offset = 0;
		int current = me.getCaretCharPosition();
		String text = me.getTextContent(HState.NORMAL_STATE);
		// Counts the caret's column within its hard line. For example, caret 5 in "ab\ncde" gives
		// offset 2, so line 0 yields 0 + 2 = 2.
		while (current > 0 && text.charAt(current - 1) != '\n') {
			current--;
			offset++;
		}

		// At most the end of the requested line, as in HMultilineEntry.caretNextLine.
		int end = text.indexOf('\n', breaks[line]);
		return Math.min(breaks[line] + offset, end == -1 ? text.length() : end);
	}

	/**
	 * Returns an array where each element is the index of the first character
	 * of a display line. <i>(i.e. after a wrap or hard return)</i>, for the
	 * portion of the array visible on the screen. The first line is index
	 * zero. <em>Note that the length of the array will change dynamically
	 * as the window size changes and the font size changes.</em>
	 */
	public int[] getVisibleSoftLineBreakPositions(org.havi.ui.HVisible target) {
		int[] allbreaks = getSoftLineBreakPositions(target);

		Graphics g = target.getGraphics();
		FontMetrics fontmet = g.getFontMetrics(target.getFont());
		// The graphics object is only needed for the font metrics, so it is released straight
		// away.
		g.dispose();
		Insets insets = getInsets(target);

		int height = target.getHeight() - insets.top - insets.bottom;
		int fontHeight = fontmet.getHeight();

		// Rounds up so a partly visible last line still counts: height 50 with font height 20
		// gives 3 lines.
		int numLines = (height + fontHeight - 1) / fontHeight;

		// Lines are always taken from the start of the content.
		if (numLines < allbreaks.length) {
			int[] filteredbreaks = new int[numLines];
			System.arraycopy(allbreaks, 0, filteredbreaks, 0, numLines);
			return filteredbreaks;
		} else {
			return allbreaks;
		}
	}

	/**
	 * Returns an array where each element is the index of the first character
	 * of a line, where lines are separated by "\n" characters in the content.
	 * The first line is index zero.
	 */
	public int[] getSoftLineBreakPositions(org.havi.ui.HVisible target) {
		// A null target or null text yields an empty array.
		if (target == null) {
			return new int[0];
		}

		String text = target.getTextContent(HState.NORMAL_STATE);
		if (text == null) {
			return new int[0];
		}

		String[] lines = StringUtil.split(text, '\n');
		int[] breaks = new int[lines.length];

		int index = 0;
		for (int i = 0; i < lines.length; i++) {
			// Each start skips the previous line plus its newline: "ab\ncde" gives {0, 3}.
			breaks[i] = index;
			index += lines[i].length() + 1;
		}

		return breaks;
	}
}
