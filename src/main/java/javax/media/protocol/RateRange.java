package javax.media.protocol;

/**
 * <b><code>RateRange</code></b> describes the range of rates that can be selected.
 * more details for J2ME mapping please look up Class <i>javax.media.protocol.RateRange</i> in
 * JSR-135 document.
 * <p>
 * 
 * 
 */
public class RateRange {

    /** Minimum rate. */
    private float m_minimum;

    /** Maximum rate. */
    private float m_maximum;

    /** Current rate. */
    private float m_current;

    /** if <code>m_exact</code> as true, means that the current value is exact. */
    private boolean m_exact;

    /**
     * Package private constructor.
     */
    RateRange() {
    }

    /**
     * Copy constructor.
     * 
     * @param rrange source RateRange to be copied.
     */
    public RateRange(RateRange rrange) {
        // Copies all four fields, so a later setCurrentRate on either object leaves the other
        // unchanged.
        m_minimum = rrange.m_minimum;
        m_maximum = rrange.m_maximum;
        m_current = rrange.m_current;
        m_exact = rrange.m_exact;
    }

    /**
     * Constructs a rate.
     * 
     * @param in_current the initial value set to current.
     * @param in_min the initial value set to minimum.
     * @param in_max the initial value set to maximum.
     * @param in_exact the initial value set to exact.
     */
    public RateRange(float in_current, float in_min, float in_max, boolean in_exact) {
        // Values are stored as given; nothing checks that minimum does not exceed maximum or that
        // current lies between them.
        m_minimum = in_min;
        m_maximum = in_max;
        m_current = in_current;
        m_exact = in_exact;
    }

    /**
     * Stores val into current without any clipping.
     * 
     * @param val new value to use.
     * @return the newly stored current rate.
     */
    public float setCurrentRate(float val) {
        // For example, with a range of 1 to 2, a val of 5 is stored and returned as 5. The value
        // returned is always val.
        m_current = val;
        return m_current;
    }

    /**
     * Retrieves current rate.
     * 
     * @return the current floating-point rate.
     */
    public float getCurrentRate() {
        return m_current;
    }

    /**
     * Retrieves minimum rate of this object.
     * 
     * @return a floating-point rate representing the minimum rate currently supported.
     */
    public float getMinimumRate() {
        return m_minimum;
    }

    /**
     * Retrieves maximum rate of this RateRange.
     * 
     * @return a floating-point rate representing the maximum rate currently supported.
     */
    public float getMaximumRate() {
        return m_maximum;
    }

    /**
     * Based on the <code>Exact</code> value of this RateRange returns if it is exact. If
     * <code>Exact</code> as <tt>true</tt> means that the <code>Current</code> value is exact.
     * 
     * @return <tt>true</tt> is returned if is exact, otherwise returns <tt>false</tt>.
     */
    public boolean isExact() {
        // Set only by a constructor; setCurrentRate never changes it.
        return m_exact;
    }
}
