package org.havi.ui.event;

import java.awt.Color;
import java.awt.Image;

/**
 * An <code>HEventRepresentation</code> identifies the visual representation of
 * an action (i.e., a key press) associated with the {@link HRcCapabilities
 * capabilities} of an HRcEventGroup.
 * <p>
 * The representations (HEventRepresentation) of each key code may use one or
 * more of the three means of information representation, namely string or
 * symbol and colour and can be received via the
 * {@link org.havi.ui.event.HRcCapabilities#getRepresentation(int) getRepresentation(int)}
 * method.
 */
public class HEventRepresentation
{

    /**
     * Static integer indicator that the representation for a given key is not
     * supported.
     */
    public static final int ER_TYPE_NOT_SUPPORTED = 0;

    /**
     * Static integer used to indicate that the representation of a given
     * key is in string format.
     */
    public static final int ER_TYPE_STRING = 1;

    /**
     * Static integer used to indicate that the representation of a given key is
     * in colour format.
     */
    public static final int ER_TYPE_COLOR = 2;

    /**
     * Static integer used to indicate that the representation of a given key is
     * in symbol format.
     */
    public static final int ER_TYPE_SYMBOL = 4;

    /**
     * Holds ER_TYPE_ flags. String, colour and symbol are the distinct bits 1, 2 and 4, so a
     * string with a colour is 3.
     */
    private int m_type;

    private Color m_color;

    private String m_string;

    private Image m_symbol;

    protected HEventRepresentation()
    {
        // Starts as ER_TYPE_NOT_SUPPORTED, with every representation null until a subclass fills
        // it in.
        m_type = ER_TYPE_NOT_SUPPORTED;
        m_color = null;
        m_string = null;
        m_symbol = null;
    }

    /**
     * Indicates whether this representation is supported; always
     * <code>false</code> here.
     */
    public boolean isSupported()
    {
        return false;
    }

    /**
     * The setters are protected, so only subclasses and this package can change a representation.
     */
    protected void setType(int type)
    {
        m_type = type;
    }

    /**
     * Returns the representation type, a combination of the ER_TYPE_ flags.
     */
    public int getType()
    {
        return m_type;
    }

    protected void setColor(Color color)
    {
        m_color = color;
    }

    /**
     * Get the colour of the RC action key or null.
     */
    public Color getColor()
    {
        return m_color;
    }

    protected void setString(String string)
    {
        m_string = string;
    }

    /**
     * Get the text of the RC action key or null.
     */
    public String getString()
    {
        return m_string;
    }

    protected void setSymbol(Image symbol)
    {
        m_symbol = symbol;
    }

    /**
     * Get the symbol of the RC action key or null.
     */
    public Image getSymbol()
    {
        return m_symbol;
    }

}
