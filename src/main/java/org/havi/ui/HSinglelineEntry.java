/*
 * A single-line text entry widget that keeps its text capped at m_maxChars characters and a caret
 * clamped to the text length. All edits go through setTextContentInternal, which truncates, stores
 * the text for every state and notifies HTextListeners. Key events pass first to HKeyListeners;
 * Enter toggles edit mode, and only in edit mode do typed and pressed keys edit the text or move
 * the caret, otherwise they go to the superclass. Focus changes are turned into text events that
 * switch edit mode, and navigation and focus sounds are delegated to an HNavigableHelper.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

public class HSinglelineEntry
	extends HVisible
	implements HTextValue
{
	private static final long serialVersionUID = -2452214411104052945L;

	/**
	 * Upper bound on text length; every text change is truncated to it, and insertChar refuses to
	 * grow past it.
	 */
	private int m_maxChars = 16;
	/**
	 * Caret index into the normal-state text, kept within 0..length by setCaretCharPosition.
	 */
	private int m_caretPosition;
	private int m_inputType = HKeyboardInputPreferred.INPUT_ANY;

	private char[] m_validInputChars;
	/**
	 * NUL means no echo character is set, so the look draws the real text.
	 */
	private char m_echoChar = '\0'; // NUL
	private boolean m_edit = false;

	private HNavigableHelper m_navigableHelper;
	transient HKeyListener m_keyListener; // HKeyEvent
	transient HTextListener m_textListener; // HTextEvent

	public HSinglelineEntry()
	{
		this(null, 0, 0, 0, 0, 16, null, null);
	}

	public HSinglelineEntry(String text, int x, int y, int width, int height, int maxChars,
			Font font, Color foreground)
	{
		super(getDefaultLook(), x, y, width, height);
		// Set before the text so the initial text is truncated to this limit rather than the
		// default of 16.
		setMaxChars(maxChars);
		setTextContent(text, HState.ALL_STATES);
		setFont(font);
		setForeground(foreground);
		// Created last; the focus and navigation methods below depend on it.
		m_navigableHelper = new HNavigableHelper(this);
	}

	public HSinglelineEntry(int x, int y, int width, int height, int maxChars)
	{
		this(null, x, y, width, height, maxChars, null, null);
	}

	public HSinglelineEntry(String defaultText, int defaultWidth, Font f, Color c)
	{
		this(defaultText, 0, 0, 0, 0, defaultWidth, f, c);
	}

	public HSinglelineEntry(int defaultWidth)
	{
		this(null, 0, 0, 0, 0, defaultWidth, null, null);
	}

	/**
	 * Truncates text to m_maxChars, stores it for all states, then places the caret. For example,
	 * with maxChars 4, "hello" becomes "hell". Null text puts the caret at 0, cursorOnEnd puts it
	 * after the last character, and otherwise the current caret is re-clamped to the new length.
	 */
	private void setTextContentInternal(final String text, boolean cursorOnEnd)
	{
		checkContext();

		String old = getTextContent(HState.NORMAL_STATE);
		String tmp = text;
		if (tmp != null && tmp.length() > m_maxChars)
		{
			tmp = tmp.substring(0, m_maxChars);
		}

		if (old != tmp)
		{
			super.setTextContent(tmp, HState.ALL_STATES);
			if (m_textListener != null)
			{
				// Listeners are told only when the stored reference changes.
				m_textListener.textChanged(new HTextEvent(this, 2020));
			}
		}

		if (tmp == null)
		{
			setCaretCharPosition(0);
		}
		else if (cursorOnEnd)
		{
			setCaretCharPosition(tmp.length());
		}
		else
		{
			setCaretCharPosition(m_caretPosition);
		}
	}

	/**
	 * The state argument is ignored; the text is always applied to all states and the caret moves
	 * to its end.
	 */
	public void setTextContent(String data, int state)
	{
		setTextContentInternal(data, true);
	}

	/**
	 * Always reads the normal-state text, whichever state is asked for.
	 */
	public String getTextContent(int state)
	{
		return super.getTextContent(HState.NORMAL_STATE);
	}

	public int getCaretCharPosition()
	{
		return m_caretPosition;
	}

	/**
	 * Clamps the request into 0..text length, so -1 gives 0 and 99 on "abc" gives 3. Only a real
	 * move fires the widget-changed call with the old position and then caretMoved on the
	 * listeners. It returns the clamped position.
	 */
	public int setCaretCharPosition(int charPosition)
	{
		checkContext();

		int oldPos = m_caretPosition;
		String text = this.getTextContent(HState.NORMAL_STATE);
		int length = text == null ? 0 : text.length();
		if (charPosition > length)
		{
			m_caretPosition = length;
		}
		else if (charPosition < 0)
		{
			m_caretPosition = 0;
		}
		else
		{
			m_caretPosition = charPosition;
		}

		if (oldPos != m_caretPosition)
		{
			callWidgetChanged(5, new Integer(oldPos));
			if (m_textListener != null)
			{
				m_textListener.caretMoved(new HTextEvent(this, 2021));
			}
		}
		return m_caretPosition;
	}

	public void setType(int inputType)
	{
		// Accepts only values 0 through 15.
		if (inputType > 15 || inputType < 0)
		{
			throw new IllegalArgumentException("invalid type");
		}
		m_inputType = inputType;
	}

	public void setValidInput(char[] charArray)
	{
		m_validInputChars = charArray;
	}

	public boolean echoCharIsSet()
	{
		return m_echoChar != '\0'; // NUL
	}

	public char getEchoChar()
	{
		return m_echoChar;
	}

	public void setEchoChar(char echo)
	{
		char oldEcho = m_echoChar;
		m_echoChar = echo;
		// The widget-changed call receives the previous echo character, and it fires even if the
		// value is unchanged.
		callWidgetChanged(6, new Character(oldEcho));
	}

	public static void setDefaultLook(org.havi.ui.HSinglelineEntryLook l)
	{
		MainXletContext.getCurrentContext().m_defaultLookStore
				.setHSinglelineEntryDefaultLook(l);
	}

	public static org.havi.ui.HSinglelineEntryLook getDefaultLook()
	{
		return MainXletContext.getCurrentContext().m_defaultLookStore
				.getHSinglelineEntryDefaultLook();
	}

	public void setLook(HLook look) throws HInvalidLookException
	{
		// Null is accepted, and so is any HSinglelineEntryLook.
		if (look == null || look instanceof HSinglelineEntryLook)
		{
			super.setLook(look);
		}
		else
		{
			throw new HInvalidLookException("invalid look for HSinglelineEntry.setLook()");
		}
	}

	/**
	 * Builds a new array one longer, copying the characters before the caret, the new character,
	 * then the rest. For example, "ac" with caret 1 and 'b' gives "abc". The text is stored
	 * without moving the caret, and then the caret steps to 2. It returns false, changing nothing,
	 * once the text is already m_maxChars long.
	 */
	public boolean insertChar(char ch)
	{
		String text = getTextContent(HState.NORMAL_STATE);
		char[] chr = (text == null) ? new char[0] : text.toCharArray();

		if (chr.length < m_maxChars)
		{
			char[] new_chr = new char[chr.length + 1];

			if (m_caretPosition > 0)
			{
				System.arraycopy(chr, 0, new_chr, 0, m_caretPosition);
			}
			new_chr[m_caretPosition] = ch;
			if (m_caretPosition < chr.length)
			{
				System.arraycopy(chr, m_caretPosition, new_chr, m_caretPosition + 1,
						chr.length - m_caretPosition);
			}

			setTextContentInternal(new String(new_chr), false);
			caretNextCharacter();
			return true;
		}

		return false;
	}

	private boolean deleteCharAt(int at)
	{
		String text = getTextContent(HState.NORMAL_STATE);
		char[] chr = (text == null) ? new char[0] : text.toCharArray();

		// Returns false for an empty text or an index outside 0..length-1.
		if (chr.length > 0 && at > -1 && at < chr.length)
		{
			char[] new_chr = new char[chr.length - 1];

			int j = 0;
			for (int i = 0; i < chr.length; i++)
			{
				if (at != i)
				{
					new_chr[j++] = chr[i];
				}
			}
			setTextContentInternal(new String(new_chr), false);
			return true;
		}
		return false;
	}

	/**
	 * Moves the caret back first and then removes the character it passed. For example, "abc" with
	 * caret 3 gives caret 2 and text "ab". The delete is asserted because pos-1 is within range
	 * whenever the caret is above 0.
	 */
	public boolean deletePreviousChar()
	{
		if (m_caretPosition > 0)
		{
			int pos = getCaretCharPosition();
			setCaretCharPosition(pos - 1);
			BDJAssert.doAssert(deleteCharAt(pos - 1)); 
			return true;
		}
		return false;
	}

	/**
	 * Removes the character after the caret; at the end of the text there is none, so it returns
	 * false.
	 */
	public boolean deleteNextChar()
	{
		return deleteCharAt(m_caretPosition);
	}

	public void caretNextCharacter()
	{
		setCaretCharPosition(m_caretPosition + 1);
	}

	public void caretPreviousCharacter()
	{
		setCaretCharPosition(m_caretPosition - 1);
	}

	/**
	 * Negative limits throw, and zero is allowed. The current text is re-stored so it is truncated
	 * to the new limit, and the caret is re-clamped.
	 */
	public void setMaxChars(int maxChars)
	{
		if (maxChars < 0)
		{
			throw new IllegalArgumentException("maxChars < 0");
		}
		this.m_maxChars = maxChars;
		setTextContentInternal(getTextContent(HState.NORMAL_STATE), false);
	}

	public int getMaxChars()
	{
		return m_maxChars;
	}

	public void setMove(int orientation, HNavigable target)
	{
		m_navigableHelper.setMove(orientation, target);
	}

	public HNavigable getMove(int orientation)
	{
		return m_navigableHelper.getMove(orientation);
	}

	public void setFocusTraversal(final HNavigable up, final HNavigable down, final HNavigable left,
			final HNavigable right)
	{
		m_navigableHelper.setFocusTraversal(up, down, left, right);
	}

	public boolean isSelected()
	{
		return m_navigableHelper.isSelected();
	}

	public void setGainFocusSound(HSound h)
	{
		m_navigableHelper.setGainFocusSound(h);
	}

	public void setLoseFocusSound(HSound h)
	{
		m_navigableHelper.setLoseFocusSound(h);
	}

	public HSound getGainFocusSound()
	{
		return m_navigableHelper.getGainFocusSound();
	}

	public HSound getLoseFocusSound()
	{
		return m_navigableHelper.getLoseFocusSound();
	}

	public void addHFocusListener(HFocusListener newListener)
	{
		m_navigableHelper.addHFocusListener(newListener);
	}

	public void removeHFocusListener(HFocusListener oldListener)
	{
		m_navigableHelper.removeHFocusListener(oldListener);
	}

	public int[] getNavigationKeys()
	{
		return m_navigableHelper.getNavigationKeys();
	}

	/**
	 * The helper computes the new interaction state from the focus event. The event then passes
	 * through processHTextEvent, so a disabled component changes state but not edit mode.
	 */
	public void processHFocusEvent(HFocusEvent event)
	{
		int state;
		state = m_navigableHelper.processHFocusEventHelper(event);
		setInteractionState(state);

		// gaining focus enters edit mode, losing it leaves edit mode
		if ((state & HState.FOCUSED_STATE_BIT) != 0)
		{
			this.processHTextEvent(new HTextEvent(this, 2019));
		}
		else
		{
			this.processHTextEvent(new HTextEvent(this, 2022));
		}
	}

	public void addHKeyListener(HKeyListener newListener)
	{
		if (newListener == null)
			return;
		m_keyListener = HEventMulticaster.add(m_keyListener, newListener);
	}

	public void removeHKeyListener(HKeyListener oldListener)
	{
		if (oldListener == null)
			return;
		m_keyListener = HEventMulticaster.remove(m_keyListener, oldListener);
	}

	public void addHTextListener(HTextListener newListener)
	{
		if (newListener == null)
			return;
		m_textListener = HEventMulticaster.add(m_textListener, newListener);
	}

	public void removeHTextListener(HTextListener oldListener)
	{
		if (oldListener == null)
			return;
		m_textListener = HEventMulticaster.remove(m_textListener, oldListener);
	}

	public boolean getEditMode()
	{
		return m_edit;
	}

	/**
	 * Returns early when nothing changes, so listeners hear of each switch once. The
	 * widget-changed call gets the old value, which is !m_edit after assignment.
	 */
	public void setEditMode(boolean edit)
	{
		checkContext();
		if (edit == m_edit)
			return;

		m_edit = edit;
		callWidgetChanged(7, new Boolean(!m_edit));

		if (m_textListener != null)
		{
			if (edit)
			{
				m_textListener.textChanged(new HTextEvent(this, 2019));
			}
			else
			{
				m_textListener.textChanged(new HTextEvent(this, 2022));
			}
		}
	}

	public int getType()
	{
		return m_inputType;
	}

	/**
	 * Returns null unless the customized-input bit is set in the type. If that bit is set but no
	 * characters were given, it returns an empty array rather than null.
	 */
	public char[] getValidInput()
	{
		if ((m_inputType & HKeyboardInputPreferred.INPUT_CUSTOMIZED) == 0)
		{
			return null;
		}

		if (m_validInputChars == null)
		{
			return new char[0];
		}
		else
		{
			return m_validInputChars;
		}
	}

	/**
	 * Events from a disabled component are ignored. IDs with a case here are consumed, and only
	 * unlisted IDs are forwarded to listeners, as a fresh event with the same ID. Line and
	 * ten-line caret moves act only on an HMultilineEntry.
	 */
	public void processHTextEvent(HTextEvent event)
	{
		checkContext();
		if (!isEnabled())
			return;

		switch (event.getID())
		{
			case 2021:
			{
				break;
			}
			case 2020:
			{
				break;
			}
			case 2019:
			{
				setEditMode(true);
				break;
			}
			case 2022:
			{
				setEditMode(false);
				break;
			}
			case 2023:
			{
				caretNextCharacter();
				break;
			}
			case 2024:
			{
				if (this instanceof HMultilineEntry)
				{
					((HMultilineEntry) this).caretNextLine();
				}
				break;
			}
			case 2027:
			{
				if (this instanceof HMultilineEntry)
				{
					for (int i = 0; i < 10; i++)
					{
						((HMultilineEntry) this).caretNextLine();
					}
				}
				break;
			}
			case 2025:
			{
				caretPreviousCharacter();
				break;
			}
			case 2026:
			{
				if (this instanceof HMultilineEntry)
				{
					((HMultilineEntry) this).caretPreviousLine();
				}
				break;
			}
			case 2028:
			{
				if (this instanceof HMultilineEntry)
				{
					for (int i = 0; i < 10; i++)
					{
						((HMultilineEntry) this).caretPreviousLine();
					}
				}
				break;
			}

			default:
			{
				if (m_textListener != null)
				{
					m_textListener.textChanged(new HTextEvent(this, event.getID()));
				}
			}
		}
	}

	/**
	 * Enter toggles edit mode, except Shift+Enter on an HMultilineEntry, which inserts a newline
	 * while editing and otherwise does nothing. Outside edit mode all other keys go to the
	 * superclass. Every key is first handed to the HKeyListeners.
	 */
	public void processHKeyEvent(HKeyEvent event)
	{
		if (!isEnabled())
			return;

		if (m_keyListener != null)
		{
			if (event.getID() == HKeyEvent.KEY_PRESSED)
				m_keyListener.keyPressed(event);
			else if (event.getID() == HKeyEvent.KEY_TYPED)
				m_keyListener.keyTyped(event);
			else if (event.getID() == HKeyEvent.KEY_RELEASED)
				m_keyListener.keyReleased(event);
		}

		if (event.getID() == HKeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (event.isShiftDown() && this instanceof HMultilineEntry)
			{
				if (getEditMode())
				{
					insertChar('\n');
				}
				return;
			}
			setEditMode(!getEditMode());
			return;
		}

		if (!m_edit)
		{
			super.processHKeyEvent(event);
			return;
		}

		if (event.getID() == HKeyEvent.KEY_TYPED)
		{
			// only Latin-1 characters are inserted; control keys are handled on key press
			char keyChar = event.getKeyChar();
			// Zero and anything above 255 are dropped, so only Latin-1 characters reach
			// insertChar.
			if (keyChar <= 0 || keyChar > 255)
			{
				return;
			}

			if (keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_ENTER
					|| keyChar == KeyEvent.VK_ESCAPE)
			{
				return;
			}

			insertChar(keyChar);
		}
		else if (event.getID() == HKeyEvent.KEY_PRESSED)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.VK_DELETE:
					deleteNextChar();
					break;

				case KeyEvent.VK_END:
					// Asks for m_maxChars, which setCaretCharPosition clamps to the text length,
					// placing the caret at the end.
					setCaretCharPosition(m_maxChars);
					break;

				case HKeyEvent.VK_BACK_SPACE:
					deletePreviousChar();
					break;

				case KeyEvent.VK_HOME:
					setCaretCharPosition(0);
					break;

				case KeyEvent.VK_LEFT:
					setCaretCharPosition(getCaretCharPosition() - 1);
					break;

				case KeyEvent.VK_RIGHT:
					setCaretCharPosition(getCaretCharPosition() + 1);
					break;

				case KeyEvent.VK_UP:
					if (this instanceof HMultilineEntry)
					{
						((HMultilineEntry) this).caretPreviousLine();
					}
					break;

				case KeyEvent.VK_DOWN:
					if (this instanceof HMultilineEntry)
					{
						((HMultilineEntry) this).caretNextLine();
					}
					break;
			}
		}
	}

	/**
	 * A mismatch between the current xlet context and the component's context is only logged; the
	 * caller carries on.
	 */
	private void checkContext()
	{
		MainXletContext ctx = MainXletContext.getCurrentContext();
		MainXletContext c = HPrivateInterface.getComponentXletContext(this);
		if (c == null || c != ctx)
		{
			BDJTrace.error("wrong component context: " + c);
		}
	}
}
