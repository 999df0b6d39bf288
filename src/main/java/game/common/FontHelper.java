/*
 * Wraps a Paint set to a typeface and text size, and measures text width and line height from font
 * metrics captured at construction. A shared size-40 instance comes from getInstance; the public
 * constructor uses the static default typeface.
 */
package game.common;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontHelper
{
	private static Typeface defaultTypeface;
	
	private static final FontHelper defaultFont;
	
	private int textSize;
	
	private Paint.FontMetrics fontMetrics;

	public Paint paint = new Paint();
	
	static
	{
		defaultTypeface = Typeface.DEFAULT;
			
		defaultFont = new FontHelper(defaultTypeface, 40);
	}
	
	public FontHelper(int textSize)
	{
		this.textSize = textSize;
		paint.setTypeface(defaultTypeface);
		paint.setTextSize(this.textSize);
		fontMetrics = paint.getFontMetrics();
	}
	
	private FontHelper(Typeface typeface, int textSize)
	{
		// Replaces the static typeface while it is non-null, so createDefault also changes what
		// later public-constructor instances use.
		if (defaultTypeface != null)
		{
			defaultTypeface = typeface;
		}
		
		this.textSize = textSize;
		paint.setTypeface(defaultTypeface);
		paint.setTextSize(this.textSize);
		fontMetrics = paint.getFontMetrics();
	}
	
	public static Typeface getDefaultTypeface()
	{
		return defaultTypeface;
	}

	/**
	 * The shared default font (size 40).
	 */
	public static FontHelper getInstance()
	{
		return defaultFont;
	}

	public static FontHelper createDefault()
	{
		return new FontHelper(Typeface.defaultFromStyle(Typeface.NORMAL), 15);
	}
		
	public final float measureText(String text)
	{
		return paint.measureText(text);
	}

	public final int measureChar(char ch)
	{
		// The width is truncated to whole pixels.
		return (int)paint.measureText(String.valueOf(ch));
	}
	
	public final int getTextSize()
	{
		return this.textSize;
	}
	
	public final int getLineHeight()
	{
		// top is negative and bottom positive; with top -38 and bottom 10 this gives 48. Changing
		// paint's size afterwards does not update it.
		return (int)Math.abs(this.fontMetrics.bottom - this.fontMetrics.top);
	}
}
