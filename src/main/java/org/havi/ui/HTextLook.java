package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * this class is the default look for HText and derived classes. it is extended from HDefaultLookHelper
 */
public class HTextLook extends HDefaultLookHelper implements HExtendedLook {
    /**
     * render the text in relation with such things as text layout manager, brightness, etc... according to the text content
     * @param 	g the render will appear on this Graphics context.
     * @param visible the render will appear on this HText
     * @param state the state to render
     */
    public void renderVisible(Graphics g, HVisible visible, int state) {
        // First retrieve as much of the state as possible
        String textContent = visible.getTextContent(state);
        // Insets are read before the null check. They are used only when borders are enabled.
        Insets borders = getInsets(visible);

        // With no text for this state nothing is drawn, and the foreground and font stay
        // untouched.
        if (textContent == null) {
            return;
        }
        Color normal = visible.getForeground();
        // Each channel is shifted and clamped. For foreground (100,150,200): disabled is
        // (20,70,120), focused is (200,250,255), pushed is (60,110,160).
        Color disabled = adjustBrightness(normal, -80);
        Color focused = adjustBrightness(normal, 100);
        Color pushed = adjustBrightness(normal, -40);
        Color textColor = normal;
        // Stays true only if every state from 128 to 135 has its own text.
        boolean allStatesHaveText = true;
        // every state from 128 (normal) to 135 (disabled, actioned and focused) must have a text content
        for (int i = HState.FIRST_STATE; i <= HState.LAST_STATE; i++) {
            if (visible.getTextContent(i) == null) {
                allStatesHaveText = false;
                break;
            }
        }
        // background mode 0 means no background fill
        if ((visible.getBackgroundMode() != HVisible.NO_BACKGROUND_FILL && visible.getBackground() != null) && allStatesHaveText) {
            // With a filled background and text for all eight states, the per-state tinting below
            // is skipped.
            textColor = normal;
        } else if (normal != null) {
            // Any state outside 128..135 keeps the plain foreground.
            switch (state) {
                case HState.NORMAL_STATE: // normal
                    textColor = normal;
                    break;
                case HState.FOCUSED_STATE: // focused
                    textColor = focused.brighter();
                    break;
                case HState.ACTIONED_STATE: // actioned
                    textColor = pushed.brighter();
                    break;
                case HState.ACTIONED_FOCUSED_STATE: // actioned and focused
                    textColor = pushed.brighter();
                    break;
                case HState.DISABLED_STATE: // disabled
                    textColor = disabled;
                    break;
                case HState.DISABLED_FOCUSED_STATE: // disabled and focused
                    textColor = disabled.brighter();
                    break;
                case HState.DISABLED_ACTIONED_STATE: // disabled and actioned
                    textColor = disabled.darker();
                    break;
                case HState.DISABLED_ACTIONED_FOCUSED_STATE: // disabled, actioned and focused
                    textColor = disabled;
                    break;
                default:
                    break;
            }
        }
        //getting the inverted color in case of focus (focus bit set)
        String toDraw = textContent;

        // Bit 1 marks the focused states 129, 131, 133 and 135, and their RGB is inverted. For
        // example (200,250,255) becomes (55,5,0). The one-argument Color constructor ignores
        // alpha, so the result is opaque.
        if ((state & HState.FOCUSED_STATE_BIT) != 0 && textColor != null) {
            textColor = new Color(textColor.getRGB() ^ 0x00FFFFFF);

        }
        // The tint goes onto the component so the layout manager draws with it. The original
        // colour is put back after rendering.
        visible.setForeground(textColor);

        // calculating the size of the inset
        int WidthInset = 0;
        int HeightInset = 0;
        // Insets count toward the available area only when borders are enabled.
        if ((visible.getBordersEnabled()) && (getInsets(visible) != null)) {
            WidthInset = borders.left + borders.right;
            HeightInset = borders.top + borders.bottom;
        }


        ///////////////
        ///// now I do autoscale
        LinkedList stringEntries = new LinkedList();

        String tempString = new String(toDraw);

        // Splits on '\n'. Empty lines between breaks are kept, but a trailing newline adds no
        // empty last line. For example "a\n\nb\n" gives ["a","","b"].
        while (tempString.indexOf('\n') != -1) {
            int EOLlocation = tempString.indexOf('\n');
            String temp = tempString.substring(0, EOLlocation);
            tempString = tempString.substring(EOLlocation + 1, tempString.length());
            stringEntries.add(temp);
        }
        if (tempString.length() > 0) {
            stringEntries.add(tempString);
        }

        // The starting font is kept so it can be restored after autoscaling.
        Font IncrementalFont = visible.getFont();
        Font prevFont = IncrementalFont;
        // here  I have to test if there is resizing otherwise
        // I don't do anything
        if (visible.getResizeMode() == 2) {
            // In this resize mode the font only grows, one point at a time, until the estimated
            // text area reaches refsize.
            int refsize = (visible.getWidth() - WidthInset) * (visible.getHeight() - WidthInset);
            FontMetrics tempFM = visible.getFontMetrics(IncrementalFont);
            // Line height is ascent + descent + leading, for example 20 + 5 + 2 = 27.
            int CumuSize = tempFM.getAscent() + java.lang.Math.abs(tempFM.getDescent()) + tempFM.getLeading();
            int lineNB = 0;
            int prevLineNB = 0;
            /////
            for (Iterator it = stringEntries.iterator(); it.hasNext(); ) {
                String tempName = (String) it.next();
                int thisStringSize = tempFM.stringWidth(tempName);
                // A line that fits takes one row. A wider line is counted as wrapping over several
                // rows.
                if (thisStringSize <= visible.getSize().width - WidthInset) {
                    ++lineNB;
                } else {
                    //// here I have to count the number of lines
                    lineNB += thisStringSize / (visible.getSize().width - WidthInset);
                    if (thisStringSize % (visible.getSize().width - HeightInset) != 0) {
                        ++lineNB;
                    }
                }
            }
            ////
            int currentsize = (CumuSize * lineNB) * (visible.getWidth() - WidthInset);
            while (currentsize < refsize) {
                // so I increment by 1 point to keep sharp fonts...
                IncrementalFont = new Font(IncrementalFont.getName(), IncrementalFont.getStyle(), IncrementalFont.getSize() + 1);
                // Each trial font is set on the component. It is restored to prevFont once
                // rendering is done.
                visible.setFont(IncrementalFont);
                int tempCumuSize = 0;
                //// now have to recalculate the number of lines
                tempFM = visible.getFontMetrics(IncrementalFont);
                tempCumuSize = tempFM.getAscent() + java.lang.Math.abs(tempFM.getDescent()) + tempFM.getLeading();
                int tempLineNB = 1;
                int prevtempLineNB = 0;
                for (Iterator it = stringEntries.iterator(); it.hasNext(); ) {
                    String tempName = (String) it.next();
                    int thisStringSize = tempFM.stringWidth(tempName);
                    if (thisStringSize <= visible.getSize().width - WidthInset) {
                        ++tempLineNB;
                    } else {
                        tempLineNB += thisStringSize / (visible.getSize().width - WidthInset);
                        if (thisStringSize % (visible.getSize().width - HeightInset) != 0) {
                            ++tempLineNB;
                        }
                    }
                }
                currentsize = (tempCumuSize * tempLineNB) * (visible.getWidth() - WidthInset);
            }
        } else {
            if (visible.getResizeMode() == 1) {
                // In this mode the font first shrinks while the estimate exceeds refsize, then
                // grows while it is below. It ends on the first size whose estimate is not below
                // refsize.
                int refsize = (visible.getWidth() - WidthInset) * (visible.getHeight() - WidthInset);
                FontMetrics tempFM = visible.getFontMetrics(IncrementalFont);
                int CumuSize = tempFM.getAscent() + java.lang.Math.abs(tempFM.getDescent()) + tempFM.getLeading();
                int lineNB = 0;
                int prevLineNB = 0;
                String previousString = null;
                for (Iterator it = stringEntries.iterator(); it.hasNext(); ) {
                    String tempName = (String) it.next();
                    int thisStringSize = tempFM.stringWidth(tempName);
                    if (thisStringSize <= visible.getSize().width - WidthInset) {
                        ++lineNB;
                    } else {
                        //// here I have to count the number of lines
                        lineNB += thisStringSize / (visible.getSize().width - WidthInset);
                        if (thisStringSize % (visible.getSize().width - HeightInset) != 0) {
                            ++lineNB;
                        }
                    }
                }
                int currentsize = (CumuSize * lineNB) * (visible.getWidth() - WidthInset);
                while (currentsize > refsize) {
                    // so I decrement by 1 point to keep sharp fonts...
                    IncrementalFont = new Font(IncrementalFont.getName(), IncrementalFont.getStyle(), IncrementalFont.getSize() - 1);
                    visible.setFont(IncrementalFont);
                    int tempCumuSize = 0;
                    tempFM = visible.getFontMetrics(IncrementalFont);
                    tempCumuSize = tempFM.getAscent() + java.lang.Math.abs(tempFM.getDescent()) + tempFM.getLeading();
                    int tempLineNB = 1;
                    int prevtempLineNB = 0;
                    previousString = null;
                    for (Iterator it = stringEntries.iterator(); it.hasNext(); ) {
                        String tempName = (String) it.next();
                        int thisStringSize = tempFM.stringWidth(tempName);
                        if (thisStringSize <= visible.getSize().width - WidthInset) {
                            ++tempLineNB;
                        } else {
                            tempLineNB += thisStringSize / (visible.getSize().width - WidthInset);
                            if (thisStringSize % (visible.getSize().width - HeightInset) != 0) {
                                ++tempLineNB;
                            }
                        }
                    }
                    currentsize = (tempCumuSize * tempLineNB) * (visible.getWidth() - WidthInset);
                }
                // Runs after the shrink loop, so a font that shrank too far is grown back up.
                while (currentsize < refsize) {
                    // so I increment by 1 point to keep sharp fonts...
                    IncrementalFont = new Font(IncrementalFont.getName(), IncrementalFont.getStyle(), IncrementalFont.getSize() + 1);
                    visible.setFont(IncrementalFont);
                    int tempCumuSize = 0;
                    //// now have to recalculate the number of lines
                    tempFM = visible.getFontMetrics(IncrementalFont);
                    tempCumuSize = tempFM.getAscent() + java.lang.Math.abs(tempFM.getDescent()) + tempFM.getLeading();
                    int tempLineNB = 1;
                    int prevtempLineNB = 0;
                    previousString = null;
                    for (Iterator it = stringEntries.iterator(); it.hasNext(); ) {
                        String tempName = (String) it.next();
                        int thisStringSize = tempFM.stringWidth(tempName);
                        if (thisStringSize <= visible.getSize().width - WidthInset) {
                            ++tempLineNB;
                        } else {
                            tempLineNB += thisStringSize / (visible.getSize().width - WidthInset);
                            if (thisStringSize % (visible.getSize().width - HeightInset) != 0) {
                                ++tempLineNB;
                            }
                        }
                    }
                    currentsize = (tempCumuSize * tempLineNB) * (visible.getWidth() - WidthInset);
                }
            }
        }

        // I test if I have to render with border or not
        HTextLayoutManager layoutMgr = visible.getTextLayoutManager();

        // With borders disabled the layout manager gets null insets, not the look's insets.
        if (!visible.getBordersEnabled()) {
            layoutMgr.render(toDraw,
                    g,
                    visible,
                    null);
        } else {
            layoutMgr.render(toDraw,
                    g,
                    visible,
                    borders);
        }



        // The component's own foreground is restored whatever state was drawn.
        visible.setForeground(normal);
        /// restoring the previous font
        if (prevFont != IncrementalFont) {
            visible.setFont(prevFont);
        }

    }

    /**
     * @param c	a color
     * @param amount	value added to (or removed from) each color channel
     * @return the modified color
     */
    private Color adjustBrightness(Color c, int amount) {
        // A null foreground gives null for every derived colour.
        if (c == null) {
            return null;
        }
        int rgb = c.getRGB();
        int r, g, b;
        r = c.getRed();
        g = c.getGreen();
        b = c.getBlue();
        // Each channel moves by amount and is clamped to 0..255, and alpha is kept. For example 30
        // with -80 gives 0, and 200 with +100 gives 255.
        if (amount >= 0) {
            r = java.lang.Math.min(((rgb & 0x00FF0000) >> 16) + amount, 255);
            g = java.lang.Math.min(((rgb & 0x0000FF00) >> 8) + amount, 255);
            b = java.lang.Math.min(((rgb & 0x000000FF)) + amount, 255);
        } else {
            r = java.lang.Math.max(((rgb & 0x00FF0000) >> 16) + amount, 0);
            g = java.lang.Math.max(((rgb & 0x0000FF00) >> 8) + amount, 0);
            b = java.lang.Math.max(((rgb & 0x000000FF)) + amount, 0);
        }
        return new Color(r, g, b, c.getAlpha());
    }
}
