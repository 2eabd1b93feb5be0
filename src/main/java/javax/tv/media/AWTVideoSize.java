package javax.tv.media;

import java.awt.Rectangle;

/**
 * <b>AWTVideoSize</b> represents physical size of video component. All the details about this class see
 * JSR927 spec.
 * <p>
 * <p>
 *
 */
public class AWTVideoSize {

    /**
     * Source.
     */
    private Rectangle m_source;

    /**
     * Destination.
     */
    private Rectangle m_destination;

    /**
     * Horizontal Scale.
     */
    private float m_xScale = 1.0f;

    /**
     * Vertical Scale.
     */
    private float m_yScale = 1.0f;

    /**
     * Class Constructor with source size as <i>in_source</i> and destination size as <i>in_destination</i>.
     *
     * @param in_source      media source rectangle
     * @param in_destination display destination rectangle
     * @throws NullPointerException rectangle in_source or in_destination is null
     */
    public AWTVideoSize(Rectangle in_source, Rectangle in_destination) {
        // Cloning means later changes to the caller's rectangles do not alter this object. A null
        // argument throws NullPointerException here.
        m_source = (Rectangle) in_source.clone();
        m_destination = (Rectangle) in_destination.clone();
        // Scale is destination size over source size in float. For example, a source width of 720
        // and a destination width of 1920 give 2.6666667. A zero source size does not throw; it
        // gives Infinity, or NaN if the destination size is also zero.
        m_xScale = (float) m_destination.width / (float) m_source.width;
        m_yScale = (float) m_destination.height / (float) m_source.height;
    }

    /**
     * Generates a <code>String</code> object describing this <code>AWTVideoSize</code>.
     * This method is allowed to see all data inside this <code>AWTVideoSize</code> object and
     * should be used primarily for debugging.
     *
     * @return a string representation of this video size
     */
    public String toString() {
        return getClass().getName() + "[" + "source=" + m_source.toString() + "," + "dest=" + m_destination.toString() + "]";
    }

    /**
     * <code>AWTVideoSize</code> objects can be compared for <tt>equality</tt>.
     * The method returns <code>true</code> if both have the same source and destination rectangles.
     *
     * @param in_vs the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the <I>in_vs</I>
     * argument; <code>false</code> otherwise.
     */
    public boolean equals(Object in_vs) {
        if (in_vs instanceof AWTVideoSize) {
            AWTVideoSize size = (AWTVideoSize) in_vs;
            // Compares the rectangles' position and size through the cloning getters. The scales
            // are not compared because they follow from the rectangles.
            if (!size.getDestination().equals(m_destination))
                return false;

            if (!size.getSource().equals(m_source))
                return false;

            return true;
        }
        return false;
    }

    /**
     * Returns the horizontal scale of this object.
     *
     * @return the horizontal scale
     */
    public float getXScale() {
        return m_xScale;
    }

    /**
     * Returns the vertical scale of this object.
     *
     * @return the vertical scale
     */
    public float getYScale() {
        return m_yScale;
    }

    /**
     * Returns a hash code for this <code>AWTVideoSize</code>.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // XOR of the two rectangle hashes, so equal objects hash equally. Swapping source and
        // destination gives the same hash.
        return m_source.hashCode() ^ m_destination.hashCode();
    }

    /**
     * Returns the destination <code>Rectangle</code> of this object.
     *
     * @return the destination rectangle
     */
    public Rectangle getDestination() {
        // Returns a copy so callers cannot change the stored rectangle.
        return (Rectangle) m_destination.clone();
    }

    /**
     * Returns the source <code>Rectangle</code> of this object.
     *
     * @return the source rectangle
     */
    public Rectangle getSource() {
        return (Rectangle) m_source.clone();
    }


}
