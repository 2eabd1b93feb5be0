package org.havi.ui;

/**
 * This defines the interface for objects that can animate
 * different states associated with a HAnimation object.
 *
 *
 * @see org.havi.ui.HAnimation
 * @see HAnimation
 */
public interface HAnimateEffect {

    /**
     * Repeat animation for an infinite number of times.
     */
    static final int REPEAT_INFINITE = -1;

    /**
     * Run on playback mode where it plays each frame
     */
    static final int PLAY_REPEATING = 1;

    /**
     * Run on playback mode where it plays each frame, but in reverse order
     * to form a smooth "see-saw" type of effect.
     */
    static final int PLAY_ALTERNATING = 2;

    /**
     * Start the animation.
     */
    void start();

    /**
     * Stop the animation.
     */
    void stop();

    /**
     * Return the current state of this HAnimation's animation engine.
     *
     * @return true if the animation is running, otherwise false.
     */
    boolean isAnimated();

    /**
     * Set the image array's own internal position index.  If the
     * index is pointing to a given image, that is the image that
     * will be used to render the HAnimation.
     * Otherwise it may be used as an automatic animation index
     * pointer that is traversed as part of the animation.
     *
     * @param index Internal pointer index.
     */
    void setPosition(int index);

    /**
     * Get the present position that the ImageArray's own internal
     * animation engine has reached, i.e.which frame it is about to
     * play.
     *
     * @return The internal index value
     * @see org.havi.ui.HAnimation#setPosition
     */
    int  getPosition();

    /**
     * Set the number of times the animation should be run.  Minimum
     * value can be 1.
     *
     * @param iCount Integer describing the number of times to run
     * the HAnimation.
     */
    void setRepeatCount(int iCount);

    /**
     * Get the number of times the HAnimation will be run.
     *
     * @return Number of run times the receivers' animation engine will
     * run, -1 indicates infinite repetition.
     */
    int  getRepeatCount();

    /**
     * Sets the delay period of this property in miliseconds, which
     * is the time that will elapse between each iteration.
     *
     * @param iDelay The delay period in miliseconds.
     */
    void setDelay(int iDelay);

    /**
     * Gets the delay period of this property which is the time that
     * will elapse between each iteration.
     *
     * @return The delay period in miliseconds.
     */
    int  getDelay();

    /**
     * Sets the supported playback mode
     *
     * @param iMode The valid playback mode.
     *
     * @see org.havi.ui.HAnimateEffect#getPlayMode
     */
    void setPlayMode(int iMode);

    /**
     * Gets the supported playback mode.
     *
     * @return The current playback mode.
     *
     * @see org.havi.ui.HAnimateEffect#setPlayMode
     */
    int  getPlayMode();
}
