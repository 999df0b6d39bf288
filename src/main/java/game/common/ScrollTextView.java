/*
 * Shows text in a box. setText or setTextAndBounds runs layoutLines, which wraps the text to the
 * box width, strips inline colour markup into span records and works out how many pages of whole
 * lines the text fills. drawContent then paints the optional background and border, the scroll
 * bars, and each line offset by scrollY, colouring the parts the spans name. nextPage moves
 * scrollY up by one page of visibleLines lines. Width and height must be set before the text, and
 * drawing changes the shared FontHelper paint's colour, style, typeface and size.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class ScrollTextView extends Sprite {

	private FontHelper style = FontHelper.getInstance();
	private int align;
	private String text;
	private int width;
	private int height;
	private int backgroundColor = 5131854;

	private int borderColor = 5131854;

	private int shadowColor = 12434608;

	private int borderWidth = 2;

	private int textColor = -1;

	private int scrollColor = 3802116;
	private int padding = 5;
	private boolean verticalScroll;
	private boolean horizontalScroll;
	/**
	 * Vertical content offset in pixels, zero or negative: drawContent resets any positive value
	 * to 0, and nextPage sets it to -(page - 1) times the page height.
	 */
	private int scrollY;
	private int scrollX;
	/**
	 * Flat list of Integer groups of four, where the type is 0 for a colour opened by '<' and 1
	 * for one closed by '>'.
	 */
	private Vector spans;
	/**
	 * True while a colour opened on an earlier line is still unclosed, so lines without spans keep
	 * the paint colour it left.
	 */
	private boolean spanOpen;
	private boolean filled;
	private int lineHeight;
	private int contentHeight;
	private String[] lines;
	private int pageIndex;
	private int pageCount;
	/**
	 * Number of whole lines that fit inside the border and padding; one page is visibleLines *
	 * lineHeight pixels.
	 */
	private int visibleLines;
	/**
	 * Usable text width: the box width minus both borders and the padding.
	 */
	private int lineWidth;
	private int innerHeight;

	public ScrollTextView() {
		this.spans = new Vector();
		this.pageIndex = 1;
		this.pageCount = 1;
		this.lineHeight = (this.style.getLineHeight() + 2);
	}

	public ScrollTextView(int x, int y, int width, int height) {
		this.spans = new Vector();
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;

		this.pageIndex = 1;
		this.pageCount = 1;
		// This lineHeight, half the font line height plus 2, lasts only until layoutLines resets
		// it to the full line height plus 2.
		this.lineHeight = (this.style.getLineHeight() / 2 + 2);
	}

	private void drawText(Canvas canvas, String text, float x, float y) {
		canvas.drawText(text, x, y + this.style.getLineHeight(), this.style.paint);
	}

	/**
	 * Drops the first two characters and reads the rest as hex, so an 8-character code gives a
	 * 6-digit RGB value; callers OR in 0xFF000000 to make it opaque. An empty string returns -1.
	 */
	private static int parseColor(String s) {
		if (s.length() == 0)
			return -1;
		return Integer.parseInt(s.substring(2, s.length()), 16);
	}

	/**
	 * 把文本拆分成行：'|' 强制换行，'<' 后跟 8 个字符的颜色值，'>' 结束着色。
	 * 颜色信息按每组 4 个值（行号、类型、字符位置、颜色）存入 spans。
	 */
	private void layoutLines() {
		Vector vector;
		StringBuffer buffer;
		String[] strarr;
		String src = this.text;
		this.pageIndex = 1;
		this.pageCount = 1;
		this.scrollX = 0;
		this.scrollY = 0;
		this.lineHeight = (this.style.getLineHeight() + 2);
		// With width 200, border 2 and padding 5, this is 200 - 4 - 5 = 191.
		this.lineWidth = (this.width - (this.borderWidth << 1) - this.padding);
		int lineWidth = 0;
		int i = 0;
		int skip = 0;

		String tempcolor = null;
		int charPos = 0;
		if ((src != null) && (!src.equals(""))) {
			this.spans.removeAllElements();
			buffer = new StringBuffer();

			vector = new Vector();
			// The wrap test reads charAt(i + 1), so it is skipped at the last character.
			for (i = 0; i < src.length(); i++) {
				// '|' closes the current line even when it is empty, so '||' yields a blank line.
				if (src.charAt(i) == '|') {
					vector.addElement(buffer.toString());
					buffer.delete(0, buffer.length());
					lineWidth = 0;
					charPos = 0;
				} else if (src.charAt(i) == '>') {
					// A '>' at position 0 of a new line belongs to the line just wrapped, so the
					// closing span goes at the end of the previous line rather than at the start
					// of this one.
					if (charPos == 0) {
						this.spans.addElement(new Integer(vector.size() - 1));
						this.spans.addElement(new Integer(1));
						this.spans.addElement(new Integer(((String) vector.elementAt(vector.size() - 1)).length()));

						this.spans.addElement(parseColor(tempcolor) | 0xFF000000);
					} else {
						this.spans.addElement(new Integer(vector.size()));
						this.spans.addElement(new Integer(1));
						this.spans.addElement(new Integer(charPos));
						this.spans.addElement(parseColor(tempcolor) | 0xFF000000);
					}
				} else {
					if (src.charAt(i) == '<') {
						// The 8 characters after '<' are the colour. skip = 9 keeps the '<' and
						// those 8 characters out of the output, because skip counts down once per
						// character, starting with this one.
						tempcolor = src.substring(i + 1, i + 9);
						this.spans.addElement(new Integer(vector.size()));
						this.spans.addElement(new Integer(0));
						this.spans.addElement(new Integer(charPos));
						this.spans.addElement(parseColor(tempcolor) | 0xFF000000);
						skip = 9;
					}
					if (skip == 0) {
						buffer.append(src.charAt(i));
						lineWidth += this.style.measureChar(src.charAt(i));
						charPos++;
					} else {
						skip--;
					}
					// Wraps when the next character would reach the usable width: at 185 of 191, a
					// 6-pixel character gives 191 >= 191 and starts a new line. No wrap is taken
					// just before a '<' or inside a colour code.
					if ((i + 1 < src.length()) && (src.charAt(i + 1) != '<') && (skip == 0) && (this.style.measureChar(src.charAt(i + 1)) + lineWidth >= this.lineWidth)) {
						vector.addElement(buffer.toString());
						buffer.delete(0, buffer.length());
						charPos = 0;
						lineWidth = 0;
					}
				}
			}
			// The last line is added after the loop.
			vector.addElement(buffer.toString());
			strarr = new String[vector.size()];
			for (i = 0; i < vector.size(); i++)
				strarr[i] = ((String) vector.elementAt(i));
		} else {
			System.out.println("string is null");
			strarr = null;
		}
		this.lines = strarr;
		// Empty or null text leaves lines null: nothing to lay out, and drawContent draws nothing.
		if (this.lines == null)
			return;
		// contentHeight is first the raw text height, then rounded up to whole pages below.
		this.contentHeight = (this.lines.length * this.lineHeight);
		this.innerHeight = (this.height - (this.borderWidth << 1) - this.padding);
		this.visibleLines = (this.innerHeight / this.lineHeight);
		// Ceiling division: 7 lines of 20 pixels in a 91-pixel inner height give visibleLines 4,
		// page height 80 and content 140, so pageCount is 2 and contentHeight becomes 160. The
		// inner height must hold at least one line, or visibleLines is 0 and the modulo throws
		// ArithmeticException.
		if (this.contentHeight % (this.visibleLines * this.lineHeight) == 0)
			this.pageCount = (this.contentHeight / (this.visibleLines * this.lineHeight));
		else
			this.pageCount = (this.contentHeight / (this.visibleLines * this.lineHeight) + 1);
		this.contentHeight = (this.pageCount * this.visibleLines * this.lineHeight);
	}

	public final void drawContent(Canvas canvas, int align) {
		if (this.lines != null) {
			if (this.filled) {
				canvas.save();
				// The clip confines the fill and border to the box, and save and restore undo it
				// afterwards.
				canvas.clipRect(this.posX, this.posY, this.posX + this.width, this.posY + this.height);
				this.style.paint.setColor(this.backgroundColor);
				this.style.paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(this.posX, this.posY, this.posX + this.width, this.posY + this.height, this.style.paint);
				if (this.borderWidth > 1) {
					int x = (int) this.posX;
					int y = (int) this.posY;
					int w = this.width;
					int h = this.height;
					int border = this.borderWidth;
					int borderColor = this.borderColor;
					int shadowColor = this.shadowColor;
					// Each side is drawn inc pixels in from its edge: the outer half of the border
					// width in borderColor and the inner half in shadowColor, so a border of 2
					// gives one line of each.
					for (int inc = 0; inc < border; inc++) {
						if (inc < border / 2) {
							this.style.paint.setColor(borderColor);
							canvas.drawLine(x, y + inc, x + w - 1, y + inc, this.style.paint);
							canvas.drawLine(x + inc, y, x + inc, y + h - 1, this.style.paint);
						} else {
							this.style.paint.setColor(shadowColor);
							canvas.drawLine(border / 2 + x, y + inc, x + w - border / 2, y + inc, this.style.paint);
							canvas.drawLine(x + inc, border / 2 + y, x + inc, y + h - border, this.style.paint);
						}
						if (inc < border / 2) {
							this.style.paint.setColor(borderColor);
							canvas.drawLine(x, y + h - inc - 1, x + w - 1, y + h - inc - 1, this.style.paint);
							canvas.drawLine(x + w - inc - 1, y, x + w - inc - 1, y + h - 1, this.style.paint);
						} else {
							this.style.paint.setColor(shadowColor);
							canvas.drawLine(border / 2 + x, y + h - inc - 1, x + w - border, y + h - inc - 1, this.style.paint);
							canvas.drawLine(x + w - inc - 1, border / 2 + y, x + w - inc - 1, y + h - border, this.style.paint);
						}
					}
				}
				canvas.restore();
			}
			// Keeps scrollY at 0 or below, so the text never shifts down past its top.
			if (-this.scrollY < 0) {
				this.scrollY = 0;
			}
			if (this.verticalScroll) {
				canvas.save();
				canvas.clipRect(this.posX, this.posY, this.posX + this.width, this.posY + this.height);

				int trackLen = this.height - (this.borderWidth << 1) - this.padding;
				if (this.contentHeight > trackLen) {
					int scrollWidth;
					if (this.borderWidth > 0) {
						scrollWidth = this.borderWidth;
					} else {
						scrollWidth = 4;
					}
					// Thumb length scales with the visible share: trackLen 91 and contentHeight
					// 160 give 91 * 91 / 160 = 51, plus padding 5 = 56.
					int barHeight = trackLen * trackLen / this.contentHeight + this.padding;

					this.style.paint.setColor(11710637);

					canvas.drawRect(this.posX + this.width - (scrollWidth + 1), this.posY + scrollWidth, scrollWidth + this.posX, this.posY + trackLen + this.padding, this.style.paint);

					this.style.paint.setColor(this.scrollColor);

					// The thumb top moves by the scrolled share of the track: on page 2, with
					// scrollY -80, it sits 80 * 91 / 160 = 45 pixels down.
					canvas.drawRect(this.posX + this.width - (scrollWidth + 1), this.posY + scrollWidth + -this.scrollY * trackLen / this.contentHeight, scrollWidth
							+ this.posX, this.posY + barHeight, this.style.paint);

					this.style.paint.setColor(16046553);

					canvas.drawRect(this.posX + this.width - (scrollWidth + 1), this.posY + scrollWidth + -this.scrollY * trackLen / this.contentHeight, scrollWidth
							+ this.posX, this.posY + barHeight, this.style.paint);

					canvas.restore();
				}
			}

			if (this.horizontalScroll) {
				canvas.save();
				canvas.clipRect(this.posX, this.posY, this.posX + this.width, this.posY + this.height);
				if (this.lineWidth > this.width) {
					// Caps scrollX at the overflow, lineWidth - width.
					if (this.scrollX > this.lineWidth - this.width) {
						this.scrollX = (this.lineWidth - this.width);
					}
					// The bar width is the box width's share of the line width.
					int barWidth = this.width * this.width / this.lineWidth;
					int h;
					if (this.borderWidth == 0)
						h = 2;
					else {
						h = this.borderWidth;
					}

					this.style.paint.setColor(this.scrollColor);

					this.style.paint.setStyle(Paint.Style.FILL);

					canvas.drawRect(this.posX + this.scrollX * this.width / this.lineWidth, this.posY + this.height - (h << 1), this.posX + barWidth, this.posY + (h << 1),
							this.style.paint);
					canvas.restore();
				}
			}
			// Applies the default typeface and the style's text size to the shared paint before
			// any text is measured or drawn.
			setStyle(this.style);

			// By default, x centres the usable line width within the box.
			float x = (int) this.posX + (this.width - this.lineWidth >> 1);

			float y = (int) this.posY + this.borderWidth + this.padding + this.scrollY;
			float clipX = (int) this.posX + this.borderWidth + (this.padding >> 1);
			float clipY = (int) this.posY + this.borderWidth + this.padding;
			canvas.save();
			// Text is clipped to visibleLines whole lines below the top padding, so lines scrolled
			// past that area are cut off.
			canvas.clipRect(clipX, clipY, clipX + this.width, clipY + this.visibleLines * this.lineHeight);
			// Alignment bits: (align & 5) == 5 centres the line block, and == 1 aligns it left
			// plus scrollX. Bit 2 puts the block at the top, (align & 6) == 6 centres it
			// vertically using contentHeight, and bit 0x10, tested per line, centres each line by
			// its own measured width.
			if ((align & 0x5) == 5) {
				x = (int) this.posX + (this.width - this.lineWidth >> 1);
			}
			if ((align & 0x5) == 1) {
				x = (int) this.posX + this.borderWidth + (this.padding >> 1) + this.scrollX;
			}
			if ((align & 0x2) == 2) {
				y = (int) this.posY + this.borderWidth + this.padding + this.scrollY;
			}
			if ((align & 0x6) == 6) {
				y = (int) this.posY + (this.height - this.contentHeight >> 1);
			}
			// Each frame starts outside any colour span.
			this.spanOpen = false;
			for (int i = 0; i < this.lines.length; i++) {
				// A line is drawn only when it is neither wholly above the border nor below the
				// visible area; both tests include scrollY, so lines on other pages are skipped.
				boolean topVisible = this.scrollY + this.style.getLineHeight() + this.lineHeight * i >= this.borderWidth;
				boolean bottomVisible = this.scrollY + this.lineHeight * i <= this.visibleLines * this.lineHeight + clipY;
				if ((align & 0x10) == 16) {
					x = this.posX + (this.width - this.style.measureText(this.lines[i])) / 2.0F;
				}
				Vector vec = new Vector();
				// Picks out the groups of four whose line index is i, keeping their order in the
				// text.
				for (int j = 0; j < this.spans.size() / 4; j++) {
					if (((Integer) this.spans.elementAt(j * 4)).intValue() == i) {
						vec.addElement(this.spans.elementAt(j * 4));
						vec.addElement(this.spans.elementAt(j * 4 + 1));
						vec.addElement(this.spans.elementAt(j * 4 + 2));
						vec.addElement(this.spans.elementAt(j * 4 + 3));
					}
				}
				int[] spans_lines = new int[vec.size()];
				for (int k = 0; k < vec.size(); k++) {
					spans_lines[k] = ((Integer) vec.elementAt(k)).intValue();
				}
				// A line with spans is first drawn whole in textColor, and the span segments below
				// then overdraw their parts in colour at the same x offsets.
				if (spans_lines.length > 0) {
					this.style.paint.setColor(this.textColor);
					if (topVisible && bottomVisible)
						drawText(canvas, this.lines[i], x, y + this.lineHeight * i);
				} else {
					if (!this.spanOpen) {
						this.style.paint.setColor(this.textColor);
						if (topVisible && bottomVisible)
							drawText(canvas, this.lines[i], x, y + this.lineHeight * i);
					}
				}
				// A line with no spans under an open colour is drawn in the paint's current
				// colour, which the last opening span left set.
				if (spans_lines.length <= 0) {
					if ((this.spanOpen) && topVisible && bottomVisible)
						drawText(canvas, this.lines[i], x, y + this.lineHeight * i);
				} else {
					for (int j = 0; j < spans_lines.length / 4; j++) {
						// Type 1 on the first group draws the coloured text up to the end
						// position. Type 0 draws from its start either to the next group's
						// position or, when it is the last group, to the end of the line. spanOpen
						// records whether the last span left its colour open, which decides how
						// plain lines are coloured.
						switch (spans_lines[(j * 4 + 1)]) {
						case 1:
							if (j == 0) {
								this.style.paint.setColor(spans_lines[(j * 4 + 3)]);
								if (topVisible && bottomVisible) {
									drawText(canvas, this.lines[i].substring(0, spans_lines[(j * 4 + 2)]), x, y + this.lineHeight * i);
								}
								this.spanOpen = false;
							}
							break;
						case 0:
							if (j == spans_lines.length / 4 - 1) {
								this.style.paint.setColor(spans_lines[(j * 4 + 3)]);
								if (topVisible && bottomVisible) {
									// x is shifted by the measured width of the text before the
									// span start, so the coloured substring lands on the glyphs
									// already drawn in textColor.
									drawText(canvas, this.lines[i].substring(spans_lines[(j * 4 + 2)], this.lines[i].length()),
											x
													+ this.style.measureText(this.lines[i].substring(0, spans_lines[(j * 4 + 2)])),
											y + this.lineHeight * i);
								}
								this.spanOpen = true;
								break;
							}
							this.style.paint.setColor(spans_lines[(j * 4 + 3)]);
							if (topVisible && bottomVisible) {
								// A non-final opening span ends at the next group's position on
								// the same line.
								drawText(canvas, this.lines[i].substring(spans_lines[(j * 4 + 2)], spans_lines[(
										(j + 1) * 4 + 2)]),
										x
												+ this.style.measureText(this.lines[i].substring(0, spans_lines[(j * 4 + 2)])),
										y + this.lineHeight * i);
							}
							break;
						default:
							break;
						}
					}
				}
			}
			canvas.restore();
		} else {
			System.out.println("textView String is null please cheking...........");
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		drawContent(canvas, this.align);
	}

	/**
	 * Changes the typeface and size on the style's own paint, so any other holder of the same
	 * FontHelper sees them too.
	 */
	public final void setStyle(FontHelper style) {
		this.style = style;

		this.style.paint.setTypeface(FontHelper.getDefaultTypeface());

		this.style.paint.setTextSize(style.getTextSize());
	}

	/**
	 * Bounds are stored before layoutLines runs, because wrapping and page sizes read width and
	 * height.
	 */
	public final void setTextAndBounds(String text, int x, int y, int width, int height) {
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
		this.text = text;
		layoutLines();
	}

	/**
	 * Only swaps the style: neither the paint nor the laid-out lines change until setText runs
	 * again.
	 */
	public final void assignStyle(FontHelper newStyle) {
		this.style = newStyle;
	}

	public final void setText(String text) {
		// Each new text restarts at page 1 with both scroll offsets at 0.
		this.text = text;
		layoutLines();
	}

	public final boolean nextPage() {
		// From page 1 of 2 with a page height of 80, pageIndex becomes 2 and scrollY becomes -80;
		// on the last page it returns false and nothing moves.
		if (this.pageIndex < this.pageCount) {
			this.pageIndex += 1;
			this.scrollY = (-(this.pageIndex - 1) * (this.visibleLines * this.lineHeight));
			return true;
		}
		return false;
	}

	@Override
	public final void updateLogic() {
	}

	public final void resetTextColor() {
		// Sets the plain-text colour back to -1 with the alpha byte forced to 0xFF.
		this.textColor = -1;
		this.textColor |= -16777216;
	}
}
