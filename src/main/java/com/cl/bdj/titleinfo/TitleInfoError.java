package com.cl.bdj.titleinfo;

/**
 * Extends Error, so it is unchecked and not caught by catch (Exception).
 */
public class TitleInfoError extends Error {

	private static final long serialVersionUID = -8838362100106315413L;

	private String m_szErrorMessage = "TitleInfoError";
	private int m_nHrValue;

	public TitleInfoError() {
		// All fields were initialized during declaration.
	}

	public TitleInfoError(final String szErrorMessage) {
		// Replace the default error message with the given one.
		this.m_szErrorMessage = szErrorMessage;
	}

	public TitleInfoError(final int nHrValue) {
		this.m_nHrValue = nHrValue;
	}

	// Return the error message for debugging.
	public String getErrorMessage() {
		// E.g. new TitleInfoError("TitleTypeError") gives "TitleTypeError, 0"; the int constructor
		// keeps the default text.
		final StringBuffer sbErrorMessage = new StringBuffer();
		sbErrorMessage.append(m_szErrorMessage).append(", ").append(
				m_nHrValue);
		return sbErrorMessage.toString();
	}
}
