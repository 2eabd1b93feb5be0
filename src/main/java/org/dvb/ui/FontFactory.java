package org.dvb.ui;

import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.DiscFontManager;
import com.cl.bdj.util.FontIndexEntry;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Works in one of two modes. The no-argument constructor loads the font index data and resolves
 * names against it. The URL constructor registers that font file and skips index lookups.
 */
public class FontFactory {

    /**
     * Entries of the font index file.
     */
    private List m_fontindexData;
    /**
     * The font file this FontFactory was created for.
     */
    private URL m_fontFile;


    /**
     * Constructs a FontFactory that allows fonts sourced from a font index
     * file in an unspecified service or from content describing the font
     * locations.
     *
     * @throws IOException
     *             - The font index file cannot be accessed
     * @throws FontFormatException
     *             - If the font format in the index file is unexpected
     **/

    public FontFactory()
        throws FontFormatException, IOException {
        /*
         * get the font index data
         */
        m_fontindexData = DiscFontManager.getFontIndexData();
    }

    /**
     * Constructs a FontFactory that only allows fonts sourced from within a
     * specific service file path.
     * @param i_FontFileURL
     *            - the font file of service or content
     * @throws IOException
     *             - The font index file cannot be accessed
     * @throws FontFormatException
     *             - If the font format in the index file is unexpected
     **/
    public FontFactory(URL i_FontFileURL) 
    	throws IOException, FontFormatException{
        m_fontFile = i_FontFileURL;      
        // The URL is registered with the disc font manager. m_fontindexData stays null in this
        // mode.
        DiscFontManager.getInstance().addUrlFontMap(i_FontFileURL);
    }

    /**
     * Returns a font object as a font name, style and size as described in the
     * font index information.
     * @param i_FontName
     *            - Font name. If the name is not found in the font index file
     *            an error is logged.
     * @param style
     *            - Font style. It must be one of Font.PLAIN, Font.BOLD,
     *            Font.ITALIC or Font.BOLD + Font.ITALIC
     * @param size
     *            - Font size must be a positive, non-zero value
     * @return a font object with the specified font name, style, and length
     * or size.
     * @throws FontNotAvailableException
     * @throws IOException
     *             - The font index file cannot be accessed
     * @throws FontFormatException
     *             - If the font format in the index file is unexpected
     */
    public Font createFont(String i_FontName, int style, int size)
        throws FontNotAvailableException, FontFormatException, IOException {
        // Accepts only 0..3, the values of Font.PLAIN, Font.BOLD, Font.ITALIC and Font.BOLD |
        // Font.ITALIC.
        if (((style != Font.PLAIN) && (style != Font.BOLD)) &&
                ((style != Font.ITALIC) && (style != (Font.BOLD | Font.ITALIC)))) {
            throw new IllegalArgumentException();
        }

        if (size <= 0) {
            throw new IllegalArgumentException();
        }

        // A URL-based factory, or one without index data, builds the font by name with no index
        // lookup.
        if (null != m_fontFile || null == m_fontindexData) {
            // use as usual
            return new Font(i_FontName, style, size);
        }

        // search the font in the font index data
        Iterator it = m_fontindexData.iterator();
        boolean free = false;

        while (it.hasNext()) {
            FontIndexEntry entry = (FontIndexEntry) it.next();

            // The first index entry with a matching name wins, and its file is registered before
            // the Font is built.
            if (entry.name.equals(i_FontName)) {
                free = true;

                // register the font file of this disc font
                DiscFontManager.getInstance().addDiscFontMap(entry.name,
                    entry.filename);
                break;
            }
        }

        // free is not set when font name is not found in the fontindex file
        if (!free) {
            // An unknown name is only logged. A Font is still returned and no
            // FontNotAvailableException is thrown here.
            BDJTrace.error("the font name is not found in the font index file");
        }

        return new Font(i_FontName, style, size);
    }
}
