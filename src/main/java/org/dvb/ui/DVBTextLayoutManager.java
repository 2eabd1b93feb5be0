package org.dvb.ui;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.havi.ui.HTextLayoutManager;
import org.havi.ui.HVisible;

/**
 * Layout manager responsible to render text.<br>
 * This class also handle text markup embedded into the text string with
 * <code>HVisible</code>.<br>
 */
public class DVBTextLayoutManager implements HTextLayoutManager{

	public static final int HORIZONTAL_START_ALIGN = 1;

	public static final int HORIZONTAL_END_ALIGN = 2;

	public static final int HORIZONTAL_CENTER = 3;

	public static final int VERTICAL_START_ALIGN = 4;

	public static final int VERTICAL_END_ALIGN = 5;

	public static final int VERTICAL_CENTER = 6;

	public static final int LINE_ORIENTATION_HORIZONTAL = 10;

	public static final int LINE_ORIENTATION_VERTICAL = 11;

	public static final int START_CORNER_UPPER_LEFT = 20;

	public static final int START_CORNER_UPPER_RIGHT = 21;

	public static final int START_CORNER_LOWER_LEFT = 22;

	public static final int START_CORNER_LOWER_RIGHT = 23;

	private int m_horizontalAlign;

	private int m_verticalAlign;

	private int m_lineOrientation;

	private int m_startCorner;

	private boolean m_wrap;

	private int m_linespace;

	private int m_letterspace;

	private int m_horizontalTabSpace;

	private Insets m_insets = new Insets(0,0,0,0);

	private List m_textOverflowListener = new LinkedList();

	/**
	 * A line of text together with the markup embedded in it.
	 */
	private static class MarkedUpLine{
		private String m_string;

		private ArrayList m_markupList;

		private StringBuffer tmpStr;

		private LinkedList m_stack;

		private int m_pos = 0;

		boolean m_isFinished = false;

		int[] m_markupidx; // [pos] -> index of the markup count entry in m_markup
		// for that pos, or -1

		byte[] m_markup; // [count][id,pcount,p_0,...,p_(pcount-1)]...

		public MarkedUpLine(){
			m_markupList = new ArrayList();
			tmpStr = new StringBuffer();
			m_stack = new LinkedList();
		}

		public byte[] getMarkup(){
			finishLine();
			return m_markup;
		}

		public int[] getMarkupIdx(){
			finishLine();
			return m_markupidx;
		}

		public void appendChar(char c){
			if(m_isFinished) throw new IllegalStateException();

			tmpStr.append(c);
			m_pos++;
		}

		/**
		 * Non-null parameters mark a start markup and push it, even when the array is empty. Null
		 * marks an end markup: it pops the innermost start, and the two entries record each
		 * other's positions.
		 */
		public void appendMarkup(char id, byte[] parameters){
			if(m_isFinished) throw new IllegalStateException();

			MarkUp m = new MarkUp(m_pos, id, parameters);
			if(parameters != null){
				m_stack.addLast(m);
			}else{
				// The parser passes null only after matching an open start on its own stack, and
				// every new line re-opens those starts first, so this line's stack holds the
				// matching start here.
				MarkUp start = (MarkUp)m_stack.removeLast();
				start.setEndpos(m_pos);
				m.setStartpos(start.m_startpos);
				// no parameters
			}
			m_markupList.add(m);
		}

		public void finishLine(){
			if(m_isFinished) return;

			m_isFinished = true;
			m_string = tmpStr.toString();

			if(m_markupList.size() == 0){
				m_markupidx = null;
				m_markup = null;
				// no markup in this line
			}else{
				// Sized m_pos + 1 so that an end markup placed after the last character has a
				// slot. For "ab" closed after 'b', the end sits at position 2 and the array has
				// length 3.
				m_markupidx = new int[m_pos + 1];
				for(int i = 0; i <= m_pos; i++){
					m_markupidx[i] = -1;
				}
				int skip = 0;
				// Each markup is budgeted 7 bytes: a possible count byte for its position, the id,
				// the parameter count and four parameter bytes, plus any parameter bytes beyond four.
				int size = 7 * m_markupList.size();
				for(int i = 0; i < m_markupList.size(); i++){
					byte[] p = ((MarkUp)m_markupList.get(i)).m_parameters;
					if((p != null) && (p.length > 4)) size += p.length - 4;
				}
				m_markup = new byte[size];
				for(int i = 0; i < m_markupList.size(); i++){
					MarkUp m = (MarkUp)m_markupList.get(i);
					// The first markup at a position opens a group that starts with a count byte.
					// Later markups at the same position only increment that count, so two markups
					// at position 3 give [2, id1, n1, params..., id2, n2, params...].
					if(m_markupidx[m.getPos()] == -1){
						m_markupidx[m.getPos()] = skip;
						m_markup[skip++] = 0;
					}
					// append
					m_markup[m_markupidx[m.getPos()]]++;
					m_markup[skip++] = (byte)m.m_id;
					if(m.m_parameters == null){
						m_markup[skip++] = 0;
					}else{
						m_markup[skip++] = (byte)m.m_parameters.length;
						for(int j = 0; j < m.m_parameters.length; j++){
							m_markup[skip++] = m.m_parameters[j];
						}
					}
				}
			}
		}

		/**
		 * Copies the markups overlapping [from, to) with positions rebased to the new line. The
		 * new line is unfinished and starts with an empty stack of open starts.
		 */
		public MarkedUpLine subline(int from, int to){
			MarkedUpLine line = new MarkedUpLine();
			for(int i = 0; i < m_markupList.size(); i++){
				MarkUp m = (MarkUp)m_markupList.get(i);
				// A markup overlaps when it starts before `to` and is still open or ends after
				// `from`.
				if(m.isContained(from, to)){
					MarkUp trimmedMarkup = new MarkUp(m, from, to);
					line.m_markupList.add(trimmedMarkup);
				}
			}
			line.tmpStr = new StringBuffer(tmpStr.substring(from, to));
			line.m_pos = line.tmpStr.length();
			return line;
		}

		public MarkedUpLine subline(int from){
			return subline(from, tmpStr.length());
		}

		public String getString(){
			finishLine();
			return m_string;
		}

		/**
		 * Splits the string into lines and extracts the embedded markup.
		 */
		private static MarkedUpLine[] parseMarkedUpText(DVBTextLayoutManager manager, String str){
			int pos = 0;
			int length = str.length();
			LinkedList lines = new LinkedList();
			// Start markups still open across lines, innermost last.
			MarkUp[] stack = new MarkUp[256];
			// markup stack, store all markup from the begining

			int stackSize = 0;

			// the current MarkedUpLine
			MarkedUpLine markedUpLine = new MarkedUpLine();

			// create a new markeduptext represent a new line
			boolean newLine = false;

			// An escape sequence that runs past the end of the string stops parsing. Lines already
			// collected and the partial current line are still returned.
			try{
				while(pos < length){
					char c = str.charAt(pos++);
					// "\r\n" counts as a single break.
					if(c == '\r'){
						// new line
						newLine = true;
						if((pos < length) && (str.charAt(pos) == '\n'))
							// ignore next newline
							pos++;
					}else if(c == '\n'){
						// new line
						newLine = true;
					}else if(c == (char)0x1b){
						char id = str.charAt(pos++);
						// End ids are start ids plus 0x20 (0x40..0x5E pair with 0x60..0x7E). An
						// end that does not match the innermost open start is dropped. Ids outside
						// both ranges are skipped with no parameters read.
						if(MarkUp.isEndMarkup(id)){
							// end markup
							if((stackSize != 0) && (stack[stackSize - 1].m_id + 0x20 == id)){
								// pop the matching start markup
								stackSize--;
								markedUpLine.appendMarkup(id, null);
								stack[stackSize] = null;
							}
						}else if(MarkUp.isStartMarkup(id)){
							// The char after the id gives the parameter count, and each following
							// char is cut to a byte.
							int parameterCount = str.charAt(pos++);
							byte[] parameters = new byte[parameterCount];
							for(int i = 0; i < parameterCount; i++){
								parameters[i] = (byte)str.charAt(pos++);
							}
							stack[stackSize] = new MarkUp(0, id, parameters);
							// push to the stack
							markedUpLine.appendMarkup(id, parameters);
							stackSize++;
						}// else: ignore
					}else if((0x1c <= c) && (c <= 0x1f)){
						// unit separator, ignore
					}else{
						// for all other charactor append to stringbuffer
						if(c == '\t'){
							// just render a white space in non-left alignment
							if(manager.getHorizontalAlign() != HORIZONTAL_START_ALIGN) c = ' ';
						}
						// Tabs survive only in start alignment, where the tab spacing goes to the
						// drawing call. Other alignments draw them as spaces.
						markedUpLine.appendChar(c);
					}

					// A line break re-opens every still-open start markup at position 0 of the
					// next line, so styling carries across hard breaks until its end markup
					// appears.
					if(newLine){
						newLine = false;
						lines.add(markedUpLine);
						markedUpLine = new MarkedUpLine();
						// put all markup to the new line
						for(int i = 0; i < stackSize; i++){
							markedUpLine.appendMarkup(stack[i].m_id, stack[i].m_parameters);
						}
					}
				}
			}catch(IndexOutOfBoundsException e){
				BDJTrace.error(new StringBuffer().append("malform makrup string: ").append(str)
						.toString());
				e.printStackTrace();
			}
			// add the last line to lines
			lines.add(markedUpLine);
			MarkedUpLine lineArray[] = new MarkedUpLine[lines.size()];
			for(int i = 0; i < lineArray.length; i++){
				lineArray[i] = (MarkedUpLine)lines.get(i);
			}
			return lineArray;
		}

		/**
		 * A single markup entry and its position in the line.
		 */
		private static class MarkUp{

			// position in the line
			private int m_startpos;

			private int m_endpos;

			char m_id;

			byte[] m_parameters;

			/**
			 * A start markup knows its start and an end markup its end. The other side stays -1
			 * until setEndpos or setStartpos pairs them.
			 */
			public MarkUp(int pos, char id, byte[] parameters){
				m_id = id;
				m_parameters = parameters;
				if(isStartMarkup(id)){
					m_startpos = pos;
					m_endpos = -1;
				}else{
					m_startpos = -1;
					m_endpos = pos;
				}
			}

			/**
			 * create a sub markup which is valid only in the substring from
			 * <code>from</code> to <code>last</code>.
			 * 
			 * @param from
			 * @param last
			 */
			public MarkUp(MarkUp markup, int from, int last){
				// Positions shift by `from` and are clamped to the new line. A markup spanning
				// 2..8 in subline(5, 10) becomes 0..3.
				m_id = markup.m_id;
				m_parameters = markup.m_parameters;
				if(markup.m_startpos == -1) m_startpos = -1;
				else m_startpos = Math.max(markup.m_startpos - from, 0);
				if(markup.m_endpos == -1) m_endpos = -1;
				else m_endpos = Math.min(markup.m_endpos - from, last - from);
			}

			public void setEndpos(int pos){
				m_endpos = pos;
			}

			public static boolean isStartMarkup(char id){
				return ((0x40 <= id) && (id <= 0x5E));
			}

			public boolean isStartMarkup(){
				return isStartMarkup(m_id);
			}

			public static boolean isEndMarkup(char id){
				return ((0x60 <= id) && (id <= 0x7E));
			}

			public boolean isEndMarkup(){
				return isEndMarkup(m_id);
			}

			public void setStartpos(int pos){
				m_startpos = pos;
			}

			public boolean isContained(int from, int last){
				return ((m_startpos < last) && ((m_endpos == -1) || (from < m_endpos)));
			}

			/**
			 * Returns the start position of a start markup, otherwise the end
			 * position.
			 * 
			 * @return
			 */
			public int getPos(){
				if(isStartMarkup()){
					return m_startpos;
				}else{
					return m_endpos;
				}
			}
		}
	}

	/**
	 * render
	 * start alignment: left top<br>
	 * 
	 * @param i_ConvertedText
	 * @param i_TextGraphics
	 * @param i_VisibleToDraw
	 * @param i_WrapRect
	 */
	public void render(String i_ConvertedText, Graphics i_TextGraphics,HVisible i_VisibleToDraw, 
			Insets i_WrapRect){
		if(i_ConvertedText == null) return;
		int ins_left = m_insets.left;
		int ins_right = m_insets.right;
		int ins_top = m_insets.top;
		int ins_bottom = m_insets.bottom;

		// compute insets
		if(i_WrapRect != null){
			ins_left += i_WrapRect.left;
			ins_right += i_WrapRect.right;
			ins_top += i_WrapRect.top;
			ins_bottom += i_WrapRect.bottom;
		}

		int linespace = m_linespace;
		// -1 selects automatic spacing of font size plus 7, so a 24 point font gives 31 pixels.
		if(linespace == -1){
			// use default DVB linespace
			linespace = i_VisibleToDraw.getFont().getSize() + 7;
		}

		FontMetrics fm = i_TextGraphics.getFontMetrics();

		// the height of a line
		int lineHeight = fm.getAscent() - 0 + Math.abs(fm.getDescent()) + fm.getLeading();

		// get some other information from the FontMetrics
		int maxDescentPixel = Math.abs(fm.getMaxDescent()); // absolute
		int maxAscentPixel = Math.abs(fm.getMaxAscent());

		// If the font metrics class or its xMin field cannot be read, xMin stays 0 and no
		// correction is applied. The middleware mode is left in finally so an exception cannot
		// leave it entered.
		int xMin = 0;
		// get font xMin field use reflect
		BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			Class fontClass = Class.forName("java.awt.QtFontMetrics");
			Field xMinField = fontClass.getDeclaredField("xMin");
			xMinField.setAccessible(true);
			xMin = xMinField.getInt(fm);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		// horizontal correction to fit the string inside the box
		int hCorrection = Math.max(-xMin, 0);

		// A negative xMin means glyphs reach left of the drawing origin. Lines shift right by that
		// amount and lose it from their usable width: with xMin -3, hCorrection is 3.
		int maxPixelsPerLine = i_VisibleToDraw.getWidth() - ins_left - ins_right - hCorrection;

		// construct raw array of the graphics lines
		MarkedUpLine[] lines = splitMarkedUpString(i_ConvertedText, maxPixelsPerLine, fm);

		// set the font, here called from a visible set font can be obtained
		// with visible.getFont()
		i_TextGraphics.setFont(i_VisibleToDraw.getFont());
		// set the color, here called from a visible set color can be obtained
		// with visible.getColor()
		i_TextGraphics.setColor(i_VisibleToDraw.getForeground());

		boolean trimmedHorizontal = false;
		boolean trimmedVertical = false;
		// determine how many lines can be printed
		int remainingVertical = i_VisibleToDraw.getHeight() - (ins_top + ins_bottom);
		int maxLines;
		// With zero linespace all lines share one baseline, so either all of them fit or none do.
		if(linespace == 0){
			if(remainingVertical >= maxDescentPixel + maxAscentPixel) maxLines = lines.length;
			else maxLines = 0;
		}else{
			// The first line needs ascent plus descent and each further line one linespace. Height
			// 100, ascent 20, descent 5 and linespace 30 give (100 - 25) / 30 + 1 = 3 lines.
			maxLines = (remainingVertical - (maxDescentPixel + maxAscentPixel)) / linespace + 1;
		}
		// not even one line fits
		if(maxLines < 0) maxLines = 0;
		// determin if we need vertical truncation,
		if(lines.length > maxLines){
			// Runs only when lines.length exceeds maxLines, so the copy length never exceeds the
			// source.
			trimmedVertical = true;
			lines = verticalTruncation(lines, maxLines);
		}
		// determine the size of the textblock (we don't know linespace for the
		// last
		// line)
		int blockHeight = (lines.length - 1) * linespace + lineHeight;

		// render each line
		for(int iLine = 0; iLine < lines.length; iLine++){
			int startXPos = 0;
			int startYPos = 0;

			MarkedUpLine ml = lines[iLine];
			int lineWidth = fm.stringWidth(ml.getString());

			/** text length exceed window's width */
			if(lineWidth > maxPixelsPerLine){
				/** lines[iLINE] will be reduced */
				trimmedHorizontal = true;
				// Width is measured again so alignment uses the trimmed width.
				ml = horizontalTruncation(fm, maxPixelsPerLine, ml);
				lineWidth = fm.stringWidth(ml.getString());
			}

			// An empty line is not drawn but still uses its slot, because iLine keeps counting.
			if(ml.getString().length() == 0) continue;

			// set position of caret
			if(m_horizontalAlign == HORIZONTAL_CENTER)
			// start_x = (TextWidth - line_width) / 2
				startXPos = ins_left + hCorrection + (maxPixelsPerLine - lineWidth) / 2;
			else if(m_horizontalAlign == HORIZONTAL_START_ALIGN) startXPos = ins_left + hCorrection;
			else if(m_horizontalAlign == HORIZONTAL_END_ALIGN)
			// start_x = TextWidth - line_width - ins_right
				startXPos = i_VisibleToDraw.getWidth() - lineWidth - ins_right;

			/** (BEGIN) set Y position */
			if(m_verticalAlign == VERTICAL_CENTER)
			// start_y = maxascent + ins_top + (TextHeight - TextBlockHeight) / 2 + line*linespace
				startYPos = maxAscentPixel
						+ (ins_top + (i_VisibleToDraw.getHeight() - ins_top - ins_bottom - blockHeight) / 2)
						+ iLine * linespace;
			else if(m_verticalAlign == VERTICAL_START_ALIGN)
			// start_y = maxascent + ins_top + line*linespace
				startYPos = maxAscentPixel + ins_top + iLine * linespace;
			else if(m_verticalAlign == VERTICAL_END_ALIGN)
			// start_y = height - ins_bottom - (lines - line - 1) * linespace
			// - maxdescent
				startYPos = i_VisibleToDraw.getHeight() - ins_bottom
						- (lines.length - iLine - 1) * linespace - maxDescentPixel;
			/** (END) set Y position */

			drawMarkedString(i_TextGraphics, ml, startXPos, startYPos);
		}


		// send notification
		if(trimmedHorizontal || trimmedVertical){
			// Listeners are told once per render, after every line is drawn, with both overflow
			// flags.
			Iterator i = m_textOverflowListener.iterator();
			while(i.hasNext()){
				((TextOverflowListener)i.next()).notifyTextOverflow(i_ConvertedText,
						i_VisibleToDraw, trimmedHorizontal, trimmedVertical);
			}
		}
	}

	private void drawMarkedString(Graphics g, MarkedUpLine line, int x, int y){
		// process markup
		String string = line.getString();
		int[] markupIdx = line.getMarkupIdx();
		byte[] markup = line.getMarkup();
		PortingHelper.getInstance().drawStringWithMarkup(g, string, x, y, m_horizontalTabSpace,
				markupIdx, markup);
	}

	/**
	 * Start and center alignment keep the first lineLimit lines. End alignment keeps the last
	 * ones.
	 */
	private MarkedUpLine[] verticalTruncation(MarkedUpLine lines[], int lineLimit){
		MarkedUpLine trimmedLines[] = new MarkedUpLine[lineLimit];
		if((m_verticalAlign == VERTICAL_START_ALIGN) || (m_verticalAlign == VERTICAL_CENTER)){
			// remove the last few lines
			System.arraycopy(lines, 0, trimmedLines, 0, lineLimit);
		}else{
			// remove the first few lines
			System.arraycopy(lines, lines.length - lineLimit, trimmedLines, 0, lineLimit);
		}
		return trimmedLines;
	}

	/**
	 * produceString, trim the original string according to horizontal alignment
	 * 
	 * @param ms
	 * @param lengthLimit
	 * @return
	 */
	private MarkedUpLine alignSubstring(MarkedUpLine ms, int lengthLimit){
		// lengthLimit counts characters, not pixels. In center mode a 10-character line with limit
		// 4 keeps characters 3..7.
		if(m_horizontalAlign == HORIZONTAL_CENTER){
			// center, shall remove from both side
			int center = ms.getString().length() / 2;
			int startPos = center - (lengthLimit / 2);
			int lastPos = center + lengthLimit - (lengthLimit / 2);
			return ms.subline(startPos, lastPos);
		}else if(m_horizontalAlign == HORIZONTAL_START_ALIGN){
			/** start at the left edge, trim from the last letter */
			return ms.subline(0, lengthLimit);
		}else if(m_horizontalAlign == HORIZONTAL_END_ALIGN){
			/** end at the right edge, trim from the first letter */
			return ms.subline(ms.getString().length() - lengthLimit);
		}else{
			BDJAssert.doAssert(false);
			return null;
		}
	}

	/**
	 * Binary search for the largest character count whose aligned substring fits lengthLimit.
	 * startPos always fits, since zero characters have zero width. endPos starts at the full
	 * length, which the caller has found too wide. The result may be empty, and render then skips
	 * the line.
	 */
	private MarkedUpLine horizontalTruncation(FontMetrics fm, int lengthLimit, MarkedUpLine ms){
		int startPos = 0;
		int endPos = ms.getString().length();
		/** binary search the right length */
		while((startPos + 1) < endPos){
			int iAverage = (startPos + endPos) / 2;
			if(fm.stringWidth(alignSubstring(ms, iAverage).getString()) > lengthLimit) endPos = iAverage;
			else startPos = iAverage;
		}
		return alignSubstring(ms, startPos);
	}

	private MarkedUpLine[] splitMarkedUpString(String str, int maxLengthOfEachPage,
			FontMetrics fontMetric){
		MarkedUpLine lines[] = MarkedUpLine.parseMarkedUpText(this, str);

		// Without wrapping only hard breaks split the text. Overlong lines are cut in render.
		if(m_wrap == false){
			return lines;
		}

		LinkedList results = new LinkedList();
		for(int iLine = 0; iLine < lines.length; iLine++){
			if(fontMetric.stringWidth(lines[iLine].getString()) <= maxLengthOfEachPage){
				results.add(lines[iLine]);
			}else{
				// start of a text block
				int beginOfLine = 0;
				// this is a character where we have found the last whitespace
				int lastWhitespacePlace = -1;
				MarkedUpLine line = lines[iLine];
				String lString = line.getString();
				// at the end of each word check whether the text so far fits;
				// if not, break the line at the last whitespace that fitted
				for(int i = 1; i <= lString.length(); i++){
					// Width is checked only where a word ends, at whitespace after non-whitespace
					// or at the end of the line, so the last word breaks the line too.
					boolean currentIsWhiteSpace = (i == lString.length())
							|| Character.isWhitespace(lString.charAt(i));
					boolean previousIsWhiteSpace = Character.isWhitespace(lString
							.charAt(i - 1));
					if(currentIsWhiteSpace && !previousIsWhiteSpace)
					// END OF WORD DETECTED
					{
						// check if until now the string can be printed inside
						// the
						// window
						int k = fontMetric.stringWidth(lString.substring(beginOfLine, i));

						if(k <= maxLengthOfEachPage) lastWhitespacePlace = i;

						if(k > maxLengthOfEachPage){
							// A single word wider than the box is emitted whole and cut later in
							// render.
							if(lastWhitespacePlace == -1){
								// extra long single word - no splitting
								// possible
								results.add(line.subline(beginOfLine, i));
							}else{
								results.add(line.subline(beginOfLine, lastWhitespacePlace));
								// Loop resumes at the break point. The increment and loop below
								// skip the whitespace, so the next line starts at a non-blank
								// character.
								i = lastWhitespacePlace; // reset loop
							}
							lastWhitespacePlace = -1;

							// skip all whitespaces after lastWhitespacePlace
							i++;
							while(i < lString.length()){
								if(Character.isWhitespace(lString.charAt(i))) i++;
								else break;
							}
							beginOfLine = i;
						}
					}
				}
				// Emits the text after the last break, with the markups still open there.
				if(beginOfLine < lString.length()) results.add(line.subline(beginOfLine));
			}
		}
		MarkedUpLine lines2[] = new MarkedUpLine[results.size()];
		for(int i = 0; i < lines2.length; i++){
			lines2[i] = (MarkedUpLine)results.get(i);
		}
		return lines2;
	}


	// ///////////////////////////
	// USER INTERFACE
	// ///////////////////////////

	/**
	 * Constructs a DVBTextLayoutManager with alignment <code>
	 * HORIZONTAL_START_ALIGN</code>,
	 * VERTICAL_START_ALIGN, line orientation <code>
	 * LINE_ORIENTATION_HORIZONTAL</code>
	 * , start corner <code>START_CORNER_UPPER_LEFT</code>, wrapping <code>true</code>
	 * , linespace <code>-1</code>
	 * , letterspace <code>0</code>, and tabspecing <code>56</code>.
	 */
	public DVBTextLayoutManager(){
		this(HORIZONTAL_START_ALIGN, VERTICAL_START_ALIGN, LINE_ORIENTATION_HORIZONTAL,
				START_CORNER_UPPER_LEFT, true, -1, 0, 56);
	}

	/**
	 * Constructs a DVBTextLayoutManager.
	 * @param horizontalalign Indicates horizontal alignment of the text,
	 * validated even if text is right to left or top to bottom.
	 * @param verticalalign Indicates vertical alignment of the text, validated
	 * even if text is right to left or top to bottom
	 * @param lineorientation Is meaningful only if text is top to bottom or
	 * bottom to top
	 * @param startcorner Is meaningful only if text is right to left
	 * @param wrapping If <code>true</code> text is wrapped at the end of
	 * visible.
	 * @param linespace Distance between two adjacent lines.
	 * @param letterspace The spacing between letters.
	 * @param horizontaltabspacing Horizontal tab space.
	 */
	public DVBTextLayoutManager(int horizontalalign, int verticalalign, int lineorientation,
			int startcorner, boolean wrapping, int linespace, int letterspace,
			int horizontaltabspacing){
		setHorizontalAlign(horizontalalign);
		setVerticalAlign(verticalalign);
		setLineOrientation(lineorientation);
		setStartCorner(startcorner);
		setTextWrapping(wrapping);
		setLineSpace(linespace);
		setLetterSpace(letterspace);
		setHorizontalTabSpacing(horizontaltabspacing);
	}

	/**
	 * Sets horizontal alignment.
	 * 
	 * @param horizontalalign
	 *            Horizontal alignment.
	 */
	public void setHorizontalAlign(int horizontalalign){
		if((horizontalalign != HORIZONTAL_CENTER) && (horizontalalign != HORIZONTAL_END_ALIGN)
				&& (horizontalalign != HORIZONTAL_START_ALIGN)){
			throw new IllegalArgumentException("unknown horizontal alignment");
		}else{
			m_horizontalAlign = horizontalalign;
		}
	}

	/**
	 * Sets vertical alignment.
	 * 
	 * @param verticalalign
	 *            Vertical alignment.
	 */
	public void setVerticalAlign(int verticalalign){
		if((verticalalign != VERTICAL_CENTER) && (verticalalign != VERTICAL_END_ALIGN)
				&& (verticalalign != VERTICAL_START_ALIGN)){
			throw new IllegalArgumentException("unknown vertical alignment");
		}else{
			m_verticalAlign = verticalalign;
		}
	}

	/**
	 * Sets line orientation.
	 * 
	 * @param lineorientation
	 *            Line orientation.
	 */
	public void setLineOrientation(int lineorientation){
		if((lineorientation == LINE_ORIENTATION_HORIZONTAL)
				|| (lineorientation == LINE_ORIENTATION_VERTICAL)){
			m_lineOrientation = lineorientation;
		}else{
			throw new IllegalArgumentException("unknown line orientation");
		}
	}

	/**
	 * Sets the starting corner.
	 * 
	 * @param startcorner
	 *            Starting corner.
	 * @exception IllegalArgumentException
	 *                if the value of a parameter is unknown.
	 */
	public void setStartCorner(int startcorner){
		if((startcorner == START_CORNER_UPPER_LEFT) || (startcorner == START_CORNER_UPPER_RIGHT)
				|| (startcorner == START_CORNER_LOWER_LEFT)
				|| (startcorner == START_CORNER_LOWER_RIGHT)){
			m_startCorner = startcorner;
		}else{
			throw new IllegalArgumentException("unknown start corner option");
		}
	}

	/**
	 * Sets text wrapping.
	 * 
	 * @param wrapping
	 *            If <code>true</code> texts are wrapped at the end of
	 *            visibles.
	 */
	public void setTextWrapping(boolean wrapping){
		m_wrap = wrapping;
	}

	/**
	 * Sets line space.
	 * 
	 * @param linespace
	 *            Distance between two adjacent lines
	 * @exception IllegalArgumentException
	 *                if the value is neither -1 nor in the range 0 to 1023.
	 */
	public void setLineSpace(int linespace){
		// Accepts -1 for automatic spacing or 0..1023, and rejects anything else.
		if(linespace == -1){
			// This means, line space is computed automatically by the
			// DVBTextLayoutManager
			m_linespace = -1;
		}else if((linespace < 0) || (linespace >= 1024)){
			throw new IllegalArgumentException("invalid line space value: " + linespace);
		}else{
			m_linespace = linespace;
		}
	}

	/**
	 * Sets letter spacing.
	 * 
	 * @param letterspace
	 *            letter spacing.
	 */
	public void setLetterSpace(int letterspace){
		m_letterspace = letterspace;
	}

	/**
	 * Sets horizontal tab spacing.
	 * 
	 * @param horizontaltabspacing
	 *            horizontal tab space.
	 */
	public void setHorizontalTabSpacing(int horizontaltabspacing){
		m_horizontalTabSpace = horizontaltabspacing;
	}

	/**
	 * Returns horizontal alignment of text.
	 */
	public int getHorizontalAlign(){
		return m_horizontalAlign;
	}

	/**
	 * Returns vertical alignment of text.
	 */
	public int getVerticalAlign(){
		return m_verticalAlign;
	}

	/**
	 * Returns line orientation.
	 */
	public int getLineOrientation(){
		return m_lineOrientation;
	}

	/**
	 * Returns the start corner.
	 */
	public int getStartCorner(){
		return m_startCorner;
	}

	/**
	 * Returns text wrapping.
	 */
	public boolean getTextWrapping(){
		return m_wrap;
	}

	/**
	 * Returns the linespace value.
	 */
	public int getLineSpace(){
		return m_linespace;
	}

	/**
	 * Returns letter spacing.
	 */
	public int getLetterSpace(){
		return m_letterspace;
	}

	/** Returns horizontal tab spacing. */
	public int getHorizontalTabSpacing(){
		return m_horizontalTabSpace;
	}


	/**
	 * Sets insets
	 * 
	 * @param insets
	 *            insets description for textlayoutmanager
	 */
	public void setInsets(Insets insets){
		// Null is rejected so render can read the inset fields without a check. The given object
		// is kept itself, so later changes to it change the layout.
		if(insets == null) throw new IllegalArgumentException("insets is null");
		m_insets = insets;
	}

	/**
	 * Returns insets
	 */
	public Insets getInsets(){
		return m_insets;
	}

	/**
	 * Adds a listener notified when the text does not fit.
	 * 
	 * @param obj
	 */
	public void addTextOverflowListener(TextOverflowListener obj){
		// Adding a listener twice has no effect, so each render notifies it once.
		if(!m_textOverflowListener.contains(obj)) m_textOverflowListener.add(obj);
	}

	/**
	 * Removes a text overflow listener.
	 * 
	 * @param obj
	 */
	public void removeTextOverflowListener(TextOverflowListener obj){
		m_textOverflowListener.remove(obj);
	}

}
