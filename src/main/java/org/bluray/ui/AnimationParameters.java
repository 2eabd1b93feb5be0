/*
 * Holds the settings a frame accurate animation is built from as plain public fields with
 * defaults: no timer, not locked to video, no repeat counts, scale 1, normal priority.
 */
package org.bluray.ui;

/**
 * The parameters a frame accurate animation is created with. The fields are read when the
 * animation is created, which keeps a copy of them.
 */
public class AnimationParameters {
	/** The start and stop times of the animation, or null to play it at any time. */
	public FrameAccurateAnimationTimer faaTimer = null;

	/** Whether the animation follows the primary video. */
	public boolean lockedToVideo = false;

	/** The repeat count of each frame, one entry per frame, or null. */
	public int[] repeatCount = null;

	/** The scale of the frames, 1 or 2. */
	public int scaleFactor = 1;

	/** The priority of the animation thread. */
	public int threadPriority = Thread.NORM_PRIORITY;

	/**
	 * Callers assign the fields directly after construction; there are no setters.
	 */
	public AnimationParameters() {
	}
}
