package org.havi.ui;

/**
 * GEM HFlatEffectMatte class.
 * 
 * 
 */
public class HFlatEffectMatte implements HMatte, HAnimateEffect {
    /**
     * animation data
     */
    private float[] m_data = null;

    /**
     * running?
     */
    private boolean m_isRunning = false;

    /**
     * current postion
     */
    private int m_position;

    /**
     * repeat count
     */
    private int m_repeatCount;

    /**
     * delay
     */
    private int m_delay;

    /**
     * play mode
     */
    private int m_mode;

    /**
     * create a new HFlatEffectMatte.
     */
    public HFlatEffectMatte() {
        // create a new matte and initialize all the properties to the default
        // values.
        m_isRunning = false;
        // Defaults: position 0, repeat forever (-1), delay 1, play mode 1.
        m_position = 0;
        m_repeatCount = HAnimateEffect.REPEAT_INFINITE;
        m_delay = 1;
        m_mode = HAnimateEffect.PLAY_REPEATING;
    }

    /**
     * create a new HFlatEffectMatte set the data specified by constructor.
     * 
     * @param data
     *          data
     */
    public HFlatEffectMatte(float[] data) {
        this();
        // and, set the data specified by constructor.
        this.setMatteData(data);
    }

    /**
     * set the matte.
     * 
     * @param data
     *          Set a new animation data
     */
    public void setMatteData(float[] data) {
        // save the animation data for this matte
        m_data = data;
    }

    /**
     * get the matte. Return the animation data for this matte
     * 
     * @return the matte.
     */
    public float[] getMatteData() {
        return m_data;
    }

    /**
     * start this matte's animation.
     */
    public void start() {
        m_isRunning = true;
    }

    /**
     * stop this matte's animation.
     */
    public void stop() {
        m_isRunning = false;
    }

    /**
     * get the animation.
     * 
     * @return Return whether the animation is running or not.
     */
    public boolean isAnimated() {
        return m_isRunning;
    }

    /**
     * set position.
     * 
     * @param pos
     *          position
     */
    public void setPosition(int pos) {
        // Without data the position stays as it is; otherwise it is clamped to the frames, so 10
        // frames take 15 as 9 and -3 as 0, and an empty array gives -1.
        if (m_data == null) {
            return;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (pos >= m_data.length) {
            pos = m_data.length - 1;
        }
        m_position = pos;
    }

    /**
     * Return current position.
     * 
     * @return current position
     */
    public int getPosition() {
        return m_position;
    }

    /**
     * set repeat count
     * 
     * @param count
     *          count
     */
    public void setRepeatCount(int count) {
        // -1 means repeat forever
        if (count <= 0 && count != HAnimateEffect.REPEAT_INFINITE) {
            // Zero and negative counts other than -1 are rejected.
            throw new IllegalArgumentException();
        }
        m_repeatCount = count;
    }

    /**
     * get repeat count.
     * 
     * @return repeat count.
     */
    public int getRepeatCount() {
        return m_repeatCount;
    }

    /**
     * set delay.
     * 
     * @param delay
     *          specify delay
     */
    public void setDelay(int delay) {
        // A delay below 1 is raised to 1 instead of being rejected.
        if (delay < 1) {
            delay = 1;
        }
        m_delay = delay;
    }

    /**
     * get delay.
     * 
     * @return delay
     */
    public int getDelay() {
        return m_delay;
    }

    /**
     * set play mode
     * 
     * @param mode
     *          play mode
     */
    public void setPlayMode(int mode) {
        // Only play modes 1 and 2 are accepted.
        if (mode != HAnimateEffect.PLAY_ALTERNATING && mode != HAnimateEffect.PLAY_REPEATING) {
            throw new IllegalArgumentException();
        }
        m_mode = mode;
    }

    /**
     * get play mode.
     * 
     * @return play mode
     */
    public int getPlayMode() {
        return m_mode;
    }

}
