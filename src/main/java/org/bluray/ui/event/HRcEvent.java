/*
 * Abstract remote-control key event that adds five disc-player key codes, 461 to 465, to the HAVi
 * event it extends: popup menu, still off, secondary audio toggle, secondary video toggle and text
 * subtitle toggle. It keeps no state of its own, and its single constructor hands every argument
 * to the superclass. Key code, key character and modifier handling are therefore exactly the
 * superclass behaviour. Because the class is abstract, it is only ever instantiated through a
 * concrete subclass.
 */
package org.bluray.ui.event;

import java.awt.Component;

/**
 * <code>HRcEvent </code>represents an input event which comes from the remote control unit not with
 * the BD-ROM player itself.
 * 
 * The classes derived from <code>HInputEvent</code> classes are usually used to perform navigation
 * among user interface components or resources like menus,subtitle,audio,etc.
 * 
 * 
 * 
 */
public abstract class HRcEvent extends org.havi.ui.event.HRcEvent {

	/**
	 * The serial version is fixed so that instances serialized earlier stay readable; changing it
	 * makes deserialization of existing data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7925195432629324464L;
	/* ------------------------------------------------------------------------ */
	/* All the Key Constants that are new to the BD Specification */
	/* ------------------------------------------------------------------------ */

	/* bluray_ui_event_HRcEvent:: VK_POPUP_MENU */
	/**
	 * A constant for the remote control's popup menu key.
	 */
	public static final int VK_POPUP_MENU = 461;
	/* bluray_ui_event_HRcEvent:: VK_STILL_OFF */
	/**
	 * A constant for the remote control's still off key.
	 */
	public static final int VK_STILL_OFF = 462;
	/* bluray_ui_event_HRcEvent:: VK_SECONDARY_AUDIO_ENABLE_DISABLE */
	/**
	 * A constant for the remote control's secondary audio enable disable key.
	 */
	public static final int VK_SECONDARY_AUDIO_ENABLE_DISABLE = 463;
	/* bluray_ui_event_HRcEvent:: VK_SECONDARY_VIDEO_ENABLE_DISABLE */
	/**
	 * A constant for the remote control's secondary video enable disable key.
	 */
	public static final int VK_SECONDARY_VIDEO_ENABLE_DISABLE = 464;
	/* bluray_ui_event_HRcEvent:: VK_PG_TEXTST_ENABLE_DISABLE */
	/**
	 * A constant for the remote control's presentation graphics (presentation graphics) text
	 * subtitle enable disable key.
	 */
	public static final int VK_PG_TEXTST_ENABLE_DISABLE = 465;
	/* ------------------------------------------------------------------------ */
	/* Constructors */
	/* ------------------------------------------------------------------------ */

	/* bluray_ui_event_HRcEvent:: HRcEvent(Component, int, long, int, int, char) */
	/**
	 * Constructs a HRcEvent object with the specified source <code>Component</code>, type, time,
	 * modifiers and key code or key character. If the key code is not defined, the keyChar value
	 * should be the Unicode character value associated with the key. If no key code or Unicode
	 * value is defined, the key char value should be <code>KeyEvent.CHAR_UNDEFINED</code>.
	 * 
	 * @param source the object where the event originated
	 * @param id the integer that identifies the event type
	 * @param when a long that gives the time the event occurred
	 * @param modifiers the modifier keys down during event (usually zero)
	 * @param keyCode the integer code for an actual key, or VK_UNDEFINED
	 * @param keyChar the character associated with the key in this event.this is not meaningful
	 *        unless keyCode is VK_UNDEFINED.valid Unicode characters are described in section 3.3
	 *        of <CITE>The Unicode Standard, Version 2.0 </CITE>.
	 * @see #getKeyCode
	 * @see #getKeyChar
	 * @see HInputEvent#VK_UNDEFINED
	 */
	public HRcEvent(final Component source, final int id, final long when, final int modifiers,
			final int keyCode, final char keyChar) {
		// Arguments pass through in the same order with no check here, so any int key code,
		// including the constants 461 to 465 above, reaches the superclass. Any validation or
		// key-char handling that applies is the superclass's.
		super(source, id, when, modifiers, keyCode,keyChar);
	}

}
