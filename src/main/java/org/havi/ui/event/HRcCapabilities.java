package org.havi.ui.event;

import com.cl.bdj.ui.helper.HEventRepresentationHelper;

import java.awt.Color;
import java.awt.Image;

/**
 * Static information on the remote control keys available in BD-J and their
 * representations.
 * 
 */
public class HRcCapabilities extends HKeyCapabilities
{

    /**
     * Holds a key code and its representation on a typical remote control.
     */
    public static class KeyCode
    {
        public int m_code;

        public String m_rcString; // display text

        public Color m_rcColor; // for 4 colors keys

        public Image m_rcSymbol;

        /**
         * Package-private, so entries are created only within this package.
         */
        KeyCode(int code, String string, Color color, Image symbol)
        {
            m_code = code;
            m_rcString = string;
            m_rcColor = color;
            m_rcSymbol = symbol;
        }
    };

    /**
     * Key codes must be unique, because indexOf returns the last match. This order is also the
     * order getSupported reports.
     */
    public static final KeyCode[] AVAILABLE_EVENTS =
            new KeyCode[] {
                    new KeyCode(48, "0", null, null), new KeyCode(49, "1", null, null),
                    new KeyCode(50, "2", null, null), new KeyCode(51, "3", null, null),
                    new KeyCode(52, "4", null, null), new KeyCode(53, "5", null, null),
                    new KeyCode(54, "6", null, null), new KeyCode(55, "7", null, null),
                    new KeyCode(56, "8", null, null), new KeyCode(57, "9", null, null),
                    new KeyCode(40, "DOWN", null, null), new KeyCode(10, "ENTER", null, null),
                    new KeyCode(37, "LEFT", null, null), new KeyCode(39, "RIGHT", null, null),
                    new KeyCode(38, "UP", null, null),
                    new KeyCode(461, "POPUP MENU", null, null),
                    new KeyCode(403, "0(RED)", Color.red, null),
                    new KeyCode(404, "1(GREEN)", Color.green, null),
                    new KeyCode(405, "2(YELLOW)", Color.yellow, null),
                    new KeyCode(406, "3(BLUE)", Color.blue, null),
                    new KeyCode(415, "PLAY", null, null),
                    new KeyCode(413, "STOP", null, null),
                    new KeyCode(462, "STILL OFF", null, null),
                    new KeyCode(425, "TRACK NEXT", null, null),
                    new KeyCode(424, "TRACK PREV", null, null),
                    new KeyCode(465, "PG_TEXTST on/off", null, null),
                    new KeyCode(417, "FAST FORWARD", null, null),
                    new KeyCode(412, "REWIND", null, null),
                    new KeyCode(19, "PAUSE", null, null),
                    new KeyCode(464, "2nd video on/off", null, null),
                    new KeyCode(463, "2nd audio on/off", null, null), };

    /**
     * This constructor is for use by inheriting methods and not directly used to instantiate this class. Calling this
     * method does nothing.
     */
    protected HRcCapabilities()
    {

        return;
    }

    private static void init(HEventRepresentationHelper representation)
    {
        // Builds ER_TYPE_ flags from the fields present: string 1, colour 2, symbol 4. The red key
        // has a string and a colour, giving 3.
        int type = HEventRepresentation.ER_TYPE_NOT_SUPPORTED;

        // getRepresentation calls this only after isSupported found the code, so index is never -1
        // here.
        int index = indexOf(representation.getId());

        if (null != AVAILABLE_EVENTS[index].m_rcString)
        {
            representation.setString(AVAILABLE_EVENTS[index].m_rcString);
            type += HEventRepresentation.ER_TYPE_STRING;
        }

        if (null != AVAILABLE_EVENTS[index].m_rcColor)
        {
            representation.setColor(AVAILABLE_EVENTS[index].m_rcColor);
            type += HEventRepresentation.ER_TYPE_COLOR;
        }

        // Note: we won't have any key with icon (but code is there)
        if (null != AVAILABLE_EVENTS[index].m_rcSymbol)
        {
            representation.setSymbol(AVAILABLE_EVENTS[index].m_rcSymbol);
            type += HEventRepresentation.ER_TYPE_SYMBOL;
        }

        representation.setType(type);
    }

    private static int indexOf(int eventCode)
    {
        int index = -1;

        // A linear scan with no early exit, so with duplicates the last entry wins; -1 means the
        // code is absent.
        for (int i = 0; i < AVAILABLE_EVENTS.length; i++)
        {
            if (AVAILABLE_EVENTS[i].m_code == eventCode)
                index = i;
        }

        return index;
    }

    /**
     * Gets the HEventRepresentation for a specific key on this remote control.
     */
    public static HEventRepresentation getRepresentation(int keyCode)
    {
        // The qualified call uses this class's table, not the HKeyCapabilities list, because
        // static methods are hidden rather than overridden.
        if (HRcCapabilities.isSupported(keyCode))
        {
            HEventRepresentationHelper representation = new HEventRepresentationHelper(keyCode);

            init(representation);

            return representation;
        }
        // Codes not in AVAILABLE_EVENTS get null rather than an unsupported representation.
        return null;
    }

    /**
     * Always reports that an input device is supported.
     */
    public static boolean getInputDeviceSupported()
    {
        return true;
    }

    /**
     * Indicates whether the RC key code is one of the available events.
     */
    public static boolean isSupported(int code)
    {
        // Only codes listed in AVAILABLE_EVENTS count. This hides HKeyCapabilities.isSupported for
        // calls made through this class.
        if (HRcCapabilities.indexOf(code) != -1)
            return true;
        else
            return false;
    }

    /**
     * For getting the set of KeyCodes supported by this implementation.
     */
    public static int[] getSupported()
    {
        // A new array is built on each call, in table order and unsorted.
        int[] supported = new int[AVAILABLE_EVENTS.length];

        for (int i = 0; i < AVAILABLE_EVENTS.length; i++)
        {
            supported[i] = AVAILABLE_EVENTS[i].m_code;
        }

        return supported;

    }

}
