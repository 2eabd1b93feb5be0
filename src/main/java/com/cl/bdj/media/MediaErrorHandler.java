/*
 * Treats an int result code as a success when it is zero or positive, traces failures, and can
 * turn a failure into a thrown MediaError.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

import javax.media.MediaError;

/**
 * Judges and traces the result codes the player answers playback calls with: a code of zero or
 * more is a success, a negative code a failure.
 */
public final class MediaErrorHandler {

	private MediaErrorHandler() {
	}

	/**
	 * @return true if the result code tells of a success
	 */
	public static boolean isSucceeded(int nResult) {
		return nResult >= 0;
	}

	/**
	 * Traces a failed result code; a successful one is let through silently.
	 */
	public static void errorTrace(int nResult) {
		if (!isSucceeded(nResult)) {
			// Integer.toString with radix 16 keeps the sign, so -16 is traced as "result = -16
			// (0x-10)".
			BDJTrace.error("media call failed, result = " + nResult + " (0x"
					+ Integer.toString(nResult, 16) + ")");
		}
	}

	/**
	 * Traces a failed result code and throws it as a MediaError whose message is the code in hex.
	 */
	public static void checkResult(int nResult) {
		if (!isSucceeded(nResult)) {
			errorTrace(nResult);
			// MediaError is an Error, so callers need not declare it; a successful code returns
			// without any trace.
			throw new MediaError(Integer.toString(nResult, 16));
		}
	}

	/**
	 * Traces a message of the media layer.
	 */
	public static void trace(String strMessage) {
		BDJTrace.info(strMessage);
	}
}
