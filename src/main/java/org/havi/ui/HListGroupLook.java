/*
 * For each slot from the scroll position, renderVisible builds a rectangle from a Layout made
 * fresh on every call, then draws the fill, the focus frame, the icon and the label in that order,
 * with the arrows last. Layout works in axis coordinates along the list and cross coordinates
 * across it, and maps them to x and y by orientation; reversed orientations measure from the far
 * end. hitTest, getValue and getNumVisible build the same Layout from the component font's metrics
 * instead of a Graphics, so they match the drawing as far as those two metrics agree.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

/**
 * Default look of HListGroup: lays the items out from the scroll position along the list's
 * orientation, each as its icon then its label, fills the selected items, frames the current item
 * while the list is focused and, when the items do not all fit, puts a scroll arrow at each end.
 * hitTest and getValue use the same layout.
 */
public class HListGroupLook extends HDefaultLookHelper implements HExtendedLook, HAdjustableLook {

    /** Length of each scroll arrow area along the list's axis. */
    private static final int ARROW_SIZE = 12;

    /** Space around and between the icon and the label of an item. */
    private static final int GAP = 2;

    /**
     * The layout of a list: axis, item extent along it, arrows and number of item slots.
     */
    private static class Layout {
        /**
         * True when the axis is y (top-to-bottom or bottom-to-top).
         */
        boolean vertical;

        /**
         * True when slot 0 sits at the far end of the axis rather than at its start.
         */
        boolean reverse;

        Insets insets;

        /**
         * Inner length along the axis, insets removed; can be negative on a component smaller than
         * its insets.
         */
        int axisLength;

        int crossLength;

        /**
         * Length of one item slot along the axis, never below 1 so dividing by it is safe.
         */
        int extent;

        boolean arrows;

        /**
         * Slots that fit between the arrows, or over the whole axis when there are no arrows;
         * never negative.
         */
        int slots;

        /**
         * Icon box used for every item, 0x0 when no item has an icon.
         */
        Dimension iconSize;
    }

    public HListGroupLook() {
    }

    public void renderVisible(Graphics g, HVisible visible, int state) {
        HListGroup list = toList(visible);
        int top = list.getScrollPosition();
        // A negative scroll position draws nothing, not even the arrows.
        if (top < 0) {
            return;
        }
        Font font = list.getFont();
        if (font != null) {
            g.setFont(font);
        }
        // With no font on the list, the metrics are those of the Graphics' current font.
        FontMetrics fm = g.getFontMetrics();
        Layout l = layout(list, fm);
        Color fg = list.getForeground();
        boolean focused = (state & HState.FOCUSED_STATE_BIT) != 0;
        int count = visibleCount(list, l);

        for (int s = 0; s < count; s++) {
            int index = top + s;
            HListElement item = list.getItem(index);
            // slotPosition already skips the leading arrow area and handles reversal, so only the
            // insets are added here.
            int pos = slotPosition(l, s);
            int x, y, w, h;
            if (l.vertical) {
                x = l.insets.left;
                y = l.insets.top + pos;
                w = l.crossLength;
                h = l.extent;
            } else {
                x = l.insets.left + pos;
                y = l.insets.top;
                w = l.extent;
                h = l.crossLength;
            }

            Color textColor = fg;
            if (list.isItemSelected(index)) {
                g.setColor(fg);
                // The fill covers the whole slot, including the gaps around the icon and the
                // label.
                g.fillRect(x, y, w, h);
                // the label of a selected item is drawn in the inverted colour, over the fill
                textColor = (fg == null) ? null : new Color(fg.getRGB() ^ 0x00FFFFFF);
            }
            if (focused && index == list.getCurrentIndex()) {
                g.setColor(fg);
                // Width and height are one less because drawRect covers w+1 by h+1 pixels; this
                // keeps the frame inside the slot.
                g.drawRect(x, y, w - 1, h - 1);
            }

            int textX = x + GAP;
            Image icon = item.getIcon();
            if (icon != null) {
                int iw = l.iconSize.width;
                int ih = l.iconSize.height;
                // Centres the shared icon box, not this icon, across the slot: h 20 and box height
                // 16 give an offset of 2.
                int iy = y + (h - ih) / 2;
                // A size set on the list scales every icon to it; otherwise each icon keeps its
                // own size inside the largest-icon box.
                if (list.getIconSize().width > 0 && list.getIconSize().height > 0) {
                    g.drawImage(icon, textX, iy, iw, ih, list);
                } else {
                    g.drawImage(icon, textX, iy, list);
                }
            }
            // Labels move past the icon column whenever any item has an icon, so labels line up
            // even for items without one.
            if (l.iconSize.width > 0) {
                textX += l.iconSize.width + GAP;
            }
            String label = item.getLabel();
            if (label != null) {
                g.setColor(textColor);
                // Centres the font height in the slot and adds the ascent for the baseline: h 20,
                // height 14 and ascent 11 give y + 3 + 11.
                g.drawString(label, textX, y + (h - fm.getHeight()) / 2 + fm.getAscent());
            }
        }

        // Drawn after the items in the foreground colour, on top of anything drawn near the ends.
        if (l.arrows) {
            g.setColor(fg);
            drawArrow(g, l, true);
            drawArrow(g, l, false);
        }
    }

    /**
     * The number of items shown, from the scroll position.
     */
    public int getNumVisible(HVisible visible) {
        HListGroup list = toList(visible);
        if (list.getScrollPosition() < 0) {
            return 0;
        }
        // Uses the component font's metrics; with no font, label heights and widths count as 0
        // unless the list sets a label size.
        return visibleCount(list, layout(list, metrics(list)));
    }

    /**
     * ADJUST_NONE (-1) over the items, ADJUST_BUTTON_LESS (-2) and ADJUST_BUTTON_MORE (-3) over
     * the scroll arrows before and after them.
     */
    public int hitTest(HOrientable c, Point p) {
        HListGroup list = toList(c);
        Layout l = layout(list, metrics(list));
        // In reversed orientations a is measured from the far end, so the less arrow is then on
        // the right or at the bottom, as drawArrow places it.
        int a = axisCoordinate(l, p);
        if (l.arrows) {
            if (a < ARROW_SIZE) {
                return ADJUST_BUTTON_LESS;
            }
            if (a >= l.axisLength - ARROW_SIZE) {
                return ADJUST_BUTTON_MORE;
            }
        }
        // Also returned everywhere when the items all fit and there are no arrows.
        return ADJUST_NONE;
    }

    /**
     * The index of the item under p, or null when p is on an arrow or past the last item.
     */
    public Integer getValue(HOrientable c, Point p) {
        HListGroup list = toList(c);
        int top = list.getScrollPosition();
        if (top < 0) {
            return null;
        }
        Layout l = layout(list, metrics(list));
        // Removes the leading arrow area so a counts from slot 0; a point on the less arrow
        // becomes negative.
        int a = axisCoordinate(l, p) - (l.arrows ? ARROW_SIZE : 0);
        if (a < 0) {
            return null;
        }
        // Example: extent 20 with arrows and a point at axis coordinate 55 gives a of 43, so slot
        // 2, i.e. item top + 2.
        int s = a / l.extent;
        // This also catches the more arrow: a point there lies at or past slot index slots, which
        // is never less than visibleCount.
        if (s >= visibleCount(list, l)) {
            return null;
        }
        return new Integer(top + s);
    }

    private static HListGroup toList(Object c) {
        // Every public method goes through here, so any other component gets an
        // IllegalArgumentException.
        if (!(c instanceof HListGroup)) {
            throw new IllegalArgumentException("use HListGroupLook on an object that's not a HListGroup");
        }
        return (HListGroup) c;
    }

    private static FontMetrics metrics(HListGroup list) {
        Font font = list.getFont();
        // Null without a font; layout then treats label height and width as 0 unless the list sets
        // them.
        return (font == null) ? null : list.getFontMetrics(font);
    }

    private Layout layout(HListGroup list, FontMetrics fm) {
        Layout l = new Layout();
        int orientation = list.getOrientation();
        l.vertical = orientation == HOrientable.ORIENT_TOP_TO_BOTTOM || orientation == HOrientable.ORIENT_BOTTOM_TO_TOP;
        l.reverse = orientation == HOrientable.ORIENT_RIGHT_TO_LEFT || orientation == HOrientable.ORIENT_BOTTOM_TO_TOP;
        l.insets = getInsets(list);
        int innerWidth = list.getWidth() - l.insets.left - l.insets.right;
        int innerHeight = list.getHeight() - l.insets.top - l.insets.bottom;
        // Axis and cross lengths swap with orientation, so the rest of the code never needs to
        // test for x or y.
        l.axisLength = l.vertical ? innerHeight : innerWidth;
        l.crossLength = l.vertical ? innerWidth : innerHeight;

        // icon size: the list's one when set, else the largest icon
        l.iconSize = new Dimension(0, 0);
        if (list.getNumItemsHasIcon() > 0) {
            Dimension set = list.getIconSize();
            if (set.width > 0 && set.height > 0) {
                // Copied, so the layout does not share the list's object.
                l.iconSize = new Dimension(set);
            } else {
                for (int i = 0; i < list.getNumItems(); i++) {
                    Image icon = list.getItem(i).getIcon();
                    if (icon != null) {
                        // Image.getWidth returns -1 while the size is unknown; max with the
                        // starting 0 keeps the box non-negative.
                        l.iconSize.width = Math.max(l.iconSize.width, icon.getWidth(null));
                        l.iconSize.height = Math.max(l.iconSize.height, icon.getHeight(null));
                    }
                }
            }
        }

        // label size: the list's one when set, else the widest label and the font height
        Dimension label = list.getLabelSize();
        int labelWidth = label.width;
        int labelHeight = label.height;
        // A non-positive set size counts as unset, for width and height separately.
        if (labelHeight <= 0) {
            labelHeight = (fm == null) ? 0 : fm.getHeight();
        }
        if (labelWidth <= 0) {
            labelWidth = 0;
            for (int i = 0; fm != null && i < list.getNumItems(); i++) {
                String text = list.getItem(i).getLabel();
                if (text != null) {
                    labelWidth = Math.max(labelWidth, fm.stringWidth(text));
                }
            }
        }

        if (l.vertical) {
            // Example: icon height 16 and font height 14 give max 16 plus 4, so 20.
            l.extent = Math.max(l.iconSize.height, labelHeight) + 2 * GAP;
        } else {
            // One gap before the icon, one between icon and label, one after the label: 16 + 60 +
            // 6 = 82; the three gaps are added even with no icon.
            l.extent = l.iconSize.width + labelWidth + 3 * GAP;
        }
        if (l.extent < 1) {
            l.extent = 1;
        }

        // Example: axis 100 and extent 20 give no arrows and 5 slots for 5 items; 6 items add
        // arrows and leave (100 - 24) / 20 = 3 slots.
        if (list.getNumItems() * l.extent <= l.axisLength) {
            l.arrows = false;
            l.slots = Math.max(0, l.axisLength / l.extent);
        } else {
            l.arrows = true;
            l.slots = Math.max(0, (l.axisLength - 2 * ARROW_SIZE) / l.extent);
        }
        return l;
    }

    private static int visibleCount(HListGroup list, Layout l) {
        // Items left from the scroll position, capped by the slots: 10 items, top 8 and 3 slots
        // show 2; never negative.
        return Math.max(0, Math.min(l.slots, list.getNumItems() - list.getScrollPosition()));
    }

    /**
     * Offset of slot s along the axis from the inner start; reversed orientations count from the
     * far end.
     */
    private static int slotPosition(Layout l, int s) {
        int offset = (l.arrows ? ARROW_SIZE : 0) + s * l.extent;
        // Reversed slots count back from the far edge: axis 100, extent 20, no arrows, s 0 gives
        // 80, so slot 0 fills 80 to 99.
        return l.reverse ? l.axisLength - offset - l.extent : offset;
    }

    /**
     * Distance of p along the axis from its start, measured from the far end in reversed
     * orientations.
     */
    private static int axisCoordinate(Layout l, Point p) {
        int a = l.vertical ? p.y - l.insets.top : p.x - l.insets.left;
        // Uses axisLength - 1 so the last pixel maps to 0: pixels 80 to 99 become 19 to 0, which
        // is slot 0 of slotPosition.
        return l.reverse ? l.axisLength - 1 - a : a;
    }

    /**
     * A triangle in the arrow area before (less) or after the items, pointing outwards.
     */
    private static void drawArrow(Graphics g, Layout l, boolean less) {
        // The less arrow sits at the start unless the orientation is reversed; the more arrow is
        // the opposite.
        boolean atStart = (less != l.reverse);
        // The base is 10 in from its end and the tip 2 in, so the triangle points outwards, e.g.
        // vertical start (mid±6, 10) with tip (mid, 2).
        int base = atStart ? ARROW_SIZE - GAP : l.axisLength - ARROW_SIZE + GAP;
        int tip = atStart ? GAP : l.axisLength - GAP;
        int mid = l.crossLength / 2;
        int half = ARROW_SIZE / 2;
        int[] along = { base, base, tip };
        int[] across = { mid - half, mid + half, mid };
        int[] xs = new int[3];
        int[] ys = new int[3];
        for (int i = 0; i < 3; i++) {
            // Along and across are swapped into x and y by orientation, then offset by the insets.
            xs[i] = l.insets.left + (l.vertical ? across[i] : along[i]);
            ys[i] = l.insets.top + (l.vertical ? along[i] : across[i]);
        }
        g.fillPolygon(xs, ys, 3);
    }
}
