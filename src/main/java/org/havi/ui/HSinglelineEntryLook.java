/*
 * Draws the text and caret of an HSinglelineEntry or HMultilineEntry. Lines are centred
 * vertically, an echo character masks each character, and the caret is a vertical line whose
 * colour is derived from the background and depends on focus and edit mode. Empty or null text and
 * other component types draw nothing, not even a caret.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;
import com.cl.bdj.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class HSinglelineEntryLook extends HDefaultLookHelper implements HExtendedLook
{
	public void renderVisible(Graphics g, org.havi.ui.HVisible c, int state)
	{
		// Neither variable is ever changed here, so posX is simply the left inset plus 2.
		int margin = 10;
		int offsetX = 0;

		if (c != null && (c instanceof org.havi.ui.HSinglelineEntry
				|| c instanceof org.havi.ui.HMultilineEntry))
		{
			int inset = getInsets(c).left + 2;

			int posX;
			int posY;

			String text = c.getTextContent(state);
			g.setColor(c.getForeground());

			if (text != null && text.length() > 0)
			{
				// multiline?
				String singlelines[];
				if (c instanceof org.havi.ui.HMultilineEntry)
				{
					singlelines = StringUtil.split(text, '\n');
				}
				else
				{
					singlelines = new String[1];
					singlelines[0] = text;
				}

				if (singlelines == null || singlelines.length == 0)
					return;

				FontMetrics fontMetrics = g.getFontMetrics(c.getFont());
				int lineSpacing = fontMetrics.getHeight();

				Dimension size = c.getSize();

				// Vertical offset for multiple lines in Y axis is always
				// at center
				posY = (size.height - (lineSpacing * singlelines.length)) / 2;
				if (getInsets(c) != null)
				{
					posY -= getInsets(c).top;
				}

				posX = offsetX + inset;
				for (int i = 0; i < singlelines.length; i++)
				{
					posY += lineSpacing;

					// Each character is replaced by the echo character, so the caret offset below
					// is measured on the masked string.
					if (((org.havi.ui.HSinglelineEntry) c).echoCharIsSet())
					{
						char echochar = ((org.havi.ui.HSinglelineEntry) c).getEchoChar();
						char[] chr = new char[singlelines[i].length()];
						for (int j = 0; j < chr.length; j++)
						{
							chr[j] = echochar;
						}
						singlelines[i] = new String(chr);
					}
					g.drawString(singlelines[i], posX, posY);
				}

				// draw caret

				// set caret color
				if (c.hasFocus() && ((org.havi.ui.HSinglelineEntry) c).getEditMode())
				{
					// Background RGB XOR a constant; focused editing uses one constant and every
					// other case uses the other.
					g.setColor(new Color(c.getBackground().getRGB() ^ 0x123456));
				}
				else
				{
					g.setColor(new Color(c.getBackground().getRGB() ^ 0x654321));
				}

				int caretX = 0;
				if (c instanceof org.havi.ui.HMultilineEntry)
				{
					int caretPosition = ((org.havi.ui.HSinglelineEntry) c).getCaretCharPosition();

					// caretY = baseline of the first line of text
					posY = (((size.height - (lineSpacing * singlelines.length)) / 2)
							+ lineSpacing);
					if (getInsets(c) != null)
					{
						posY -= getInsets(c).top;
					}

					// Sort-out index so it corresponds to a singleline
					int index = 0;
					while (index < singlelines.length
							&& caretPosition >= (singlelines[index].length() + 1))
					{
						caretPosition -= (singlelines[index++].length() + 1);
						// Caret is on a following line
						posY += lineSpacing;
					}
					// Caret after the last line: draw at line start
					if (index == singlelines.length)
					{
						caretX = posX;
					}
					else
					{ // Draw caret at position in line
						caretX = posX + fontMetrics
								.stringWidth(singlelines[index].substring(0, caretPosition));
					}
				}
				else
				{
					int caretPosition = ((org.havi.ui.HSinglelineEntry) c).getCaretCharPosition();
					caretX = posX
							+ fontMetrics.stringWidth(singlelines[0].substring(0, caretPosition));
				}
				// The caret runs from the baseline up one line height.
				g.drawLine(caretX, posY, caretX, posY - lineSpacing);
				return;
			}
		}
	}
}
