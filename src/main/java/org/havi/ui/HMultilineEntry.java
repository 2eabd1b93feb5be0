/*
 * The constructors all lead to the eight-argument one, which sets the multiline default look from
 * the current xlet context's look store; setLook then accepts only an HMultilineEntryLook or null.
 * Both caret methods read the normal-state text and find the line bounds from the '\n' positions
 * around the caret.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

/**
 * Text entry of several lines separated by '\n'; the caret moves by character as in
 * HSinglelineEntry, and by line keeping its column where the target line is long enough.
 */
public class HMultilineEntry extends HSinglelineEntry
{
	private static final long serialVersionUID = 7781327626471640367L;

	public HMultilineEntry()
	{
		// No text, font or colour, zero bounds and at most 16 characters.
		this(null, 0, 0, 0, 0, 16, null, null);
	}

	public HMultilineEntry(String text, int x, int y, int width, int height, int maxChars, Font font,
			Color color)
	{
		super(text, x, y, width, height, maxChars, font, color);
		try
		{
			// Replaces the HSinglelineEntry default look set by the superclass constructor.
			setLook(getDefaultLook());
		}
		catch (HInvalidLookException e)
		{
			// If setting fails, the look left by the superclass constructor stays.
			BDJAssert.doAssert(false, "default look can't be set");
		}
	}

	public HMultilineEntry(int x, int y, int width, int height, int maxChars)
	{
		this(null, x, y, width, height, maxChars, null, null);
	}

	public HMultilineEntry(String text, int maxChars, Font font, Color color)
	{
		this(text, 0, 0, 0, 0, maxChars, font, color);
	}

	public HMultilineEntry(int maxChars)
	{
		this(null, 0, 0, 0, 0, maxChars, null, null);
	}

	public static void setDefaultLook(HMultilineEntryLook look)
	{
		// The default is kept in the current xlet context's store, so each xlet has its own.
		MainXletContext.getCurrentContext().m_defaultLookStore.setHMultilineEntryDefaultLook(look);
	}

	public static HMultilineEntryLook getDefaultLook()
	{
		return MainXletContext.getCurrentContext().m_defaultLookStore.getHMultilineEntryDefaultLook();
	}

	public void setLook(HLook look) throws HInvalidLookException
	{
		if (look != null && !(look instanceof HMultilineEntryLook))
		{
			throw new HInvalidLookException("invalid look for HMultilineEntry.setLook()");
		}
		super.setLook(look);
	}

	/**
	 * Moves the caret to the same column of the next line, or to that line's end when it is
	 * shorter. On the last line the caret stays.
	 */
	public void caretNextLine()
	{
		String text = getTextContent(HState.NORMAL_STATE);
		// With no text the caret does not move.
		if (text == null)
		{
			return;
		}
		int pos = getCaretCharPosition();
		// Column within the current line: text "ab\ncde" at position 5 gives 5 - 3 = 2; at
		// position 0, lastIndexOf with -1 gives -1, so column 0.
		int column = pos - (text.lastIndexOf('\n', pos - 1) + 1);
		int nextStart = text.indexOf('\n', pos) + 1;
		// indexOf gave -1: no newline after the caret, so this is the last line.
		if (nextStart == 0)
		{
			return;
		}
		int nextEnd = text.indexOf('\n', nextStart);
		if (nextEnd == -1)
		{
			nextEnd = text.length();
		}
		// Clamped to the line end: text "abcd\nxy" at position 3 gives column 3, nextStart 5, end
		// 7, so the caret goes to 7.
		setCaretCharPosition(Math.min(nextStart + column, nextEnd));
	}

	/**
	 * Moves the caret to the same column of the previous line, or to that line's end when it is
	 * shorter. On the first line the caret stays.
	 */
	public void caretPreviousLine()
	{
		String text = getTextContent(HState.NORMAL_STATE);
		if (text == null)
		{
			return;
		}
		int pos = getCaretCharPosition();
		int lineStart = text.lastIndexOf('\n', pos - 1) + 1;
		// No newline before the caret: this is the first line.
		if (lineStart == 0)
		{
			return;
		}
		int column = pos - lineStart;
		// Starting the search at lineStart - 2 skips the newline that ends the previous line; if
		// that newline is at index 0 the start index is -1 and the result is 0.
		int previousStart = text.lastIndexOf('\n', lineStart - 2) + 1;
		// lineStart - 1 is the index of that newline, the end of the previous line: "xy\nabcd" at
		// position 6 moves to 2.
		setCaretCharPosition(Math.min(previousStart + column, lineStart - 1));
	}
}
