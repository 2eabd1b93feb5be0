/*
 * Supplies a default HAVi look: it paints a component's background, an empty content hook and a
 * foreground-coloured border, and it computes minimum, preferred and maximum sizes. The size
 * methods share one order of checks: a text layout manager's result for text looks, then the size
 * of the component's per-state content via hasContent and getContentSize, then the component's
 * default size, and finally its current size. Each computed size has the border insets from
 * getInsets added. Type tests on this object (HTextLook, HAnimateLook, HRangeLook,
 * HMultilineEntryLook) choose the branches, so one implementation serves several looks.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import org.havi.ui.HAnimateLook;
import org.havi.ui.HChangeData;
import org.havi.ui.HDefaultTextLayoutManager;
import org.havi.ui.HLook;
import org.havi.ui.HMultilineEntryLook;
import org.havi.ui.HRangeLook;
import org.havi.ui.HTextLook;
import org.havi.ui.HVisible;

public class HDefaultLookHelper implements HLook {

	/**
	 * One Insets object of 2 pixels per side, created by the first constructor and shared by every
	 * instance. getInsets hands out this same object, so a caller that changes its fields changes
	 * the border of all components.
	 */
	private static Insets insets = null;

	public HDefaultLookHelper() {
		if (insets == null) {
			insets = new Insets(2, 2, 2, 2);
		}
	}

	/**
	 * Only the two known background modes are accepted; any other value throws
	 * IllegalArgumentException instead of painting.
	 */
	public void fillBackground(Graphics g, HVisible comp, int state) {
		if (comp.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			g.setColor(comp.getBackground());
			Dimension size = comp.getSize();
			g.fillRect(0, 0, size.width, size.height);
		} else if (comp.getBackgroundMode() == HVisible.NO_BACKGROUND_FILL) {
			// nothing
		} else {
			throw new IllegalArgumentException("Wrong Background Fill Mode.");
		}
	}

	/**
	 * Paints four strips of the foreground colour inside the insets. For a 100x40 component with
	 * borders enabled, the strips are 100x2 at the top, 2x40 at x=98, 100x2 at y=38 and 2x40 at
	 * the left. With borders disabled the insets are zero, so nothing is drawn; with a null
	 * foreground the border is skipped.
	 */
	public void renderBorders(Graphics g, HVisible comp, int state) {
		Insets in = getInsets(comp);
		Color ct = comp.getForeground();
		Dimension size = comp.getSize();
		if (ct != null) {
			g.setColor(ct);
			g.fillRect(0, 0, size.width, in.top);
			g.fillRect(size.width - in.right, 0, in.right, size.height);
			g.fillRect(0, size.height - in.bottom, size.width, in.bottom);
			g.fillRect(0, 0, in.left, size.height);
		}
	}

	/**
	 * Ignores which data changed and repaints the whole component.
	 */
	public void widgetChanged(HVisible comp, HChangeData[] changes) {
		comp.repaint();
	}

	public Dimension getMinimumSize(HVisible comp) {
		Dimension d = new Dimension();
		Insets in = getInsets(comp);

		// For text looks, the default text layout manager's size wins unless it reports 0x0; in
		// that case the content checks below run.
		if (this instanceof HTextLook) {
			if (comp.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
				d = ((HDefaultTextLayoutManager) comp.getTextLayoutManager())
						.getMinimumSize(comp);
			}
			if (d.width != 0 || d.height != 0) {
				d.width += (in.left + in.right);
				d.height += (in.top + in.bottom);
				return d;
			}
		}

		if (hasContent(comp)) {
			// With RESIZE_NONE an animate look needs room for its largest frame; in every other
			// case the smallest content size is the minimum.
			if (comp.getResizeMode() == HVisible.RESIZE_NONE) {
				if (this instanceof HAnimateLook) {
					d = getContentSize(comp, true);
				} else {
					d = getContentSize(comp, false);
				}
			} else {
				d = getContentSize(comp, false);
			}
			d.width += (in.left + in.right);
			d.height += (in.top + in.bottom);
			return d;
		}

		Dimension defaultSize = comp.getDefaultSize();
		if (defaultSize != HVisible.NO_DEFAULT_SIZE) {
			d.width = defaultSize.width;
			d.height = defaultSize.height;
			d.width += (in.left + in.right);
			d.height += (in.top + in.bottom);
			return d;
		}

		// With no content and no default size, the current size is reported as the minimum.
		return comp.getSize();
	}

	public Dimension getPreferredSize(HVisible comp) {
		Dimension pr = new Dimension(0, 0);
		Insets in = getInsets(comp);

		// A default size takes priority over content. A -1 dimension is left at 0, so a default of
		// 100x-1 with borders enabled gives 104x4.
		if (!comp.getDefaultSize().equals(HVisible.NO_DEFAULT_SIZE)) {
			if (comp.getDefaultSize().height != -1) {
				pr.height = comp.getDefaultSize().height;
			}
			if (comp.getDefaultSize().width != -1) {
				pr.width = comp.getDefaultSize().width;
			}
			pr.width += (in.left + in.right);
			pr.height += (in.top + in.bottom);
			return pr;
		}

		if (this instanceof HTextLook) {
			if (comp.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
				pr = ((HDefaultTextLayoutManager) comp.getTextLayoutManager())
						.getPreferredSize(comp);
			}
			if (pr.width != 0 || pr.height != 0) {
				pr.width += (in.left + in.right);
				pr.height += (in.top + in.bottom);
				return pr;
			}
		}

		if (hasContent(comp)) {
			// Resizable content reports the current size; only RESIZE_NONE content is measured,
			// using the largest content across states.
			if (comp.getResizeMode() != HVisible.RESIZE_NONE) {
				return comp.getSize();
			} else {
				pr = getContentSize(comp, true);
				pr.width += (in.left + in.right);
				pr.height += (in.top + in.bottom);
				return pr;
			}
		}

		return comp.getSize();
	}

	public Dimension getMaximumSize(HVisible comp) {
		// Starts from the current size. If a text look's layout manager reports 0x0, the method
		// continues to the content checks below.
		Dimension ma = comp.getSize();
		Insets in = getInsets(comp);

		if (this instanceof HTextLook
				&& comp.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
			ma = ((HDefaultTextLayoutManager) comp.getTextLayoutManager())
					.getMaximumSize(comp);
			if (ma.width != 0 || ma.height != 0) {
				ma.width += (in.left + in.right);
				ma.height += (in.top + in.bottom);
				return ma;
			}
		}

		if (hasContent(comp)) {
			if (comp.getResizeMode() != HVisible.RESIZE_NONE) {
				return comp.getSize();
			} else {
				ma = getContentSize(comp, true);
				ma.width += (in.left + in.right);
				ma.height += (in.top + in.bottom);
				return ma;
			}
		}

		// Without content the maximum is 32767 in each direction.
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	/**
	 * Opaque only when the background is filled with a colour of full alpha; a null background or
	 * any transparency gives false.
	 */
	public boolean isOpaque(HVisible comp) {
		if (comp.getBackgroundMode() != HVisible.BACKGROUND_FILL) {
			return false;
		}
		Color bc = comp.getBackground();
		if (bc != null && bc.getAlpha() >= 255) {
			return true;
		}
		return false;
	}

	/**
	 * Range looks never count as having content. For other looks, the states from NORMAL_STATE to
	 * DISABLED_ACTIONED_FOCUSED_STATE are scanned, and the first non-null image, non-null image
	 * array element or non-empty string makes the result true.
	 */
	public boolean hasContent(HVisible comp) {
		if (this instanceof HRangeLook) {
			return false;
		}
		int index1, index2;
		for (index1 = HVisible.NORMAL_STATE; index1 <= HVisible.DISABLED_ACTIONED_FOCUSED_STATE; index1++) {
			Object cnt = comp.getContent(index1);
			if (cnt == null) {
				continue;
			}
			if (cnt instanceof Image[]) {
				Image i[] = (Image[]) cnt;
				for (index2 = 0; index2 < i.length; index2++) {
					if (i[index2] == null) {
						continue;
					}
					return true;
				}
			} else {
				if (cnt instanceof Image) {
					return true;
				} else if (cnt instanceof String && !cnt.equals("")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Measures all content across the state range. With max true, width and height are maximised
	 * separately, so images of 40x30 and 20x50 give 40x50. With max false, an item replaces the
	 * current pick only when both its dimensions are strictly smaller or no width has been picked
	 * yet, so the same images give 40x30. Images whose size is not yet known (-1) are skipped.
	 */
	public Dimension getContentSize(HVisible comp, boolean max) {
		int index1, index2;
		int height = 0;
		int width = 0;
		Dimension s = new Dimension(0, 0);
		if (this instanceof HRangeLook) {
			return s;
		}
		for (index1 = HVisible.NORMAL_STATE; index1 <= HVisible.DISABLED_ACTIONED_FOCUSED_STATE; index1++) {
			Object cnt = comp.getContent(index1);
			if (cnt == null) {
				continue;
			}
			if (cnt instanceof Image[]) {
				Image i[] = (Image[]) cnt;
				for (index2 = 0; index2 < i.length; index2++) {
					if (i[index2] == null) {
						continue;
					}
					height = i[index2].getHeight(null);
					width = i[index2].getWidth(null);
					if (height != -1 && width != -1) {
						if (max) {
							if (width > s.width) {
								s.width = width;
							}
							if (height > s.height) {
								s.height = height;
							}
						} else {
							if (width < s.width && height < s.height
									|| s.width == 0) {
								s.width = width;
								s.height = height;
							}
						}
					}
				}
			} else if (cnt instanceof Image) {
				Image i = (Image) cnt;
				height = i.getHeight(null);
				width = i.getWidth(null);
				if (height != -1 && width != -1) {
					if (max) {
						if (width > s.width) {
							s.width = width;
						}
						if (height > s.height) {
							s.height = height;
						}
					} else {
						if (width < s.width && height < s.height || s.width == 0) {
							s.width = width;
							s.height = height;
						}
					}
				}
			} else if (cnt instanceof String) {
				// Font metrics come from the component's graphics when available, which is
				// disposed right after use; otherwise they come from the component itself.
				Graphics g = comp.getGraphics();
				FontMetrics fm;
				if (g != null) {
					fm = g.getFontMetrics(comp.getFont());
					g.dispose();
				} else {
					fm = comp.getFontMetrics(comp.getFont());
				}
				// Multiline looks split the text on newlines: width is the longest line, and
				// height is the line count times the font's line height.
				if (this instanceof HMultilineEntryLook) {
					int maxStrLen = 0;
					String[] strings = StringUtil.split(((String) cnt), '\n');
					for (int k = 0; k < strings.length; k++) {
						String string = strings[k];
						int stringWidth = fm.stringWidth(string);
						if (stringWidth > maxStrLen) {
							maxStrLen = stringWidth;
						}
					}
					width = maxStrLen;
					height = strings.length * fm.getHeight();
				} else {
					width = fm.stringWidth((String) cnt);
					height = fm.getHeight();
				}
				if (max) {
					if (width > s.width) {
						s.width = width;
					}
					if (height > s.height) {
						s.height = height;
					}
				} else {
					if (width < s.width && height < s.height || s.width == 0) {
						s.width = width;
						s.height = height;
					}
				}
			}
		}
		return s;
	}

	/**
	 * Background first, then content, then borders, so the border is drawn over any content that
	 * reaches into the insets.
	 */
	public void showLook(Graphics g, HVisible comp, int state) {
		fillBackground(g, comp, state);
		renderVisible(g, comp, state);
		renderBorders(g, comp, state);
	}

	/**
	 * Draws nothing here; subclasses override it to paint the state's content between the
	 * background and the border.
	 */
	public void renderVisible(Graphics g, HVisible c, int state) {
	}

	/**
	 * With borders disabled, fresh zero insets are returned, so renderBorders draws nothing and
	 * nothing is added to any computed size.
	 */
	public Insets getInsets(HVisible comp) {
		if (comp.getBordersEnabled()) {
			return insets;
		}
		return new Insets(0, 0, 0, 0);
	}
}
