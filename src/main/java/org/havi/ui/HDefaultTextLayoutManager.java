package org.havi.ui;

import com.cl.bdj.util.StringUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Default text layout. Splits the text into lines at line breaks and aligns every line according to the
   horizontal and vertical alignment of the visible.
 * 
 * 
 */
public class HDefaultTextLayoutManager implements HTextLayoutManager {

    /**
     * get minimum size
     * 
     * @param c
     *          the HVisible object
     * @return the minimum size
     */
    public Dimension getMinimumSize(HVisible c) {
        // Minimum and maximum sizes both equal the preferred size.
        return getPreferredSize(c);
    }

    /**
     * get maxmum size
     * 
     * @param c
     *          the HVisible object
     * @return maxmum size
     */
    public Dimension getMaximumSize(HVisible c) {
        return getPreferredSize(c);
    }

    /**
     * Compute the preferred size of the text content of the component over all of its states, based on a line split
     * at line breaks.
     * 
     * @param c
     *          the visible object
     * @return the preferred size
     */
    public Dimension getPreferredSize(HVisible c) {
        Dimension ret = new Dimension(0, 0);
        // All states from 128 to 135 are measured, and the largest width and height over them are
        // kept.
        for(int i = HState.FIRST_STATE; i <= HState.LAST_STATE; i++) {
            String text = c.getTextContent(i);
            // Null or empty text is skipped; when every state is empty the size is 0x0.
            if(text == null || text.equals("")) {
                continue;
            }
            String split[] = StringUtil.split(text, '\n');
            // A Graphics is fetched for each state and disposed of right after its metrics are
            // read; without one, the component's own font metrics are used.
            Graphics g = c.getGraphics();
            FontMetrics fontMetrics;
            if (g != null) {
                fontMetrics = g.getFontMetrics(c.getFont());
                g.dispose();
            } else {
                fontMetrics = c.getFontMetrics(c.getFont());
            }
            // Example: 3 lines with a font height of 20 give a height of 60.
            int h_height = fontMetrics.getHeight() * split.length;
            if(h_height > ret.height) {
                ret.height = h_height;
            }
            for(int k = 0; k < split.length; k++) {
                int h_width = fontMetrics.stringWidth(split[k]);
                if(h_width > ret.width) {
                    ret.width = h_width;
                }
            }
        }
        return ret;
    }

    /** Render the text into this visible using defined layout. 
     * 
     * @param text
     *          the text to be rendered
     * @param g
     *          the graphics configuration
     * @param c
     *          the visible object
     * @param border
     *          border insets
     */
    public void render(String text, Graphics g, HVisible c, Insets border) {
        if (text == null)
        return;
        
        
        // A null border means zero insets on every side.
        int leftBorder = 0; 
        int rightBorder = 0;
        int topBorder = 0;
        int bottomBorder = 0;
        
        if (border != null) {
            leftBorder = border.left;
            rightBorder = border.right;
            topBorder = border.top;
            bottomBorder = border.bottom;
        }
        
        String[] split = StringUtil.split(text, '\n');
        
        // Metrics come from the font g holds before setFont below, so widths are measured with
        // that font.
        FontMetrics fm = g.getFontMetrics();
        
        int x = 0;
        int y = 0;
        int asc = fm.getAscent() - 0;
        int desc = Math.abs(fm.getDescent());
        int lead = fm.getLeading();
        // Line pitch; for example ascent 15, descent 4 and leading 2 give 21.
        int acDeSum = asc + desc + lead;

        int width = fm.stringWidth(text);
        int height = split.length * acDeSum;

        g.setFont(c.getFont());
        g.setColor(c.getForeground());

        for (int i = 0; i < split.length; i++) {
            width = fm.stringWidth(split[i]);
            int halign = c.getHorizontalAlignment();
            
            // Values 1 and 3 center the line: width 200, borders 10 and 10, text 80 give x = 10 +
            // (180 - 80) / 2 = 60.
            if (halign == HVisible.HALIGN_CENTER || halign == HVisible.HALIGN_JUSTIFY) {
                x = leftBorder + (c.getWidth() - leftBorder - rightBorder - width) / 2;
            } else if (halign == HVisible.HALIGN_LEFT) {
                x = leftBorder;
            } else if (halign == HVisible.HALIGN_RIGHT) {
                // Right aligned against the right border; any other value keeps the previous
                // line's x, or 0 on the first line.
                x = c.getWidth() - width - rightBorder;
            }
            
            int valign = c.getVerticalAlignment();
            
            // Values 4 and 12 center the whole block; y is a baseline, so the ascent is added.
            // Height 100, no borders, 2 lines of pitch 21, ascent 15 give baselines 44 and 65.
            if(valign == HVisible.VALIGN_CENTER || valign == HVisible.VALIGN_JUSTIFY) {
                y = topBorder + (c.getHeight() - topBorder - bottomBorder - height) / 2 + asc + i * acDeSum;
            } else if (valign == HVisible.VALIGN_TOP) {
                y = topBorder + asc + i * acDeSum;
            } else if (valign == HVisible.VALIGN_BOTTOM) {
                // Bottom aligned; any other value keeps the previous y, or 0 on the first line.
                y = c.getHeight() - bottomBorder - height + asc + i * acDeSum;
            }

            g.drawString(split[i], x, y);
        }   
    }

}
