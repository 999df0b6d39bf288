/*
 * Holds a bitmap with its original size and pixel array, and draws it unscaled at an integer
 * screen position set through setX/setY.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

public final class BitmapSprite extends Sprite
{
	private Bitmap bitmap;
	
	private int defineWidth;
	
	private int defineHeight;

	private int x,y;
	
	private GameView game;
	
	private int[] argb;
	
	public BitmapSprite(Bitmap image,GameView game)
	{
		this.defineWidth = image.getWidth();
		this.defineHeight = image.getHeight();
		this.argb = GameUtil.getBitmapPixels(image);
		this.bitmap = image;
		this.game = game;
	}

	@Override
	public final void draw(Canvas canvas,Paint paint)
	{
		// Null once recycle has run, so a recycled sprite draws nothing.
		if (this.bitmap != null) 
			canvas.drawBitmap(this.bitmap,x,y, paint);
	}
	
	public final void setX(int x)
	{
		this.x = x;
	}
	
	public final void setY(int y)
	{
		this.y = y;
	}

	@Override
	public final void updateLogic()
	{
	}
	
	public final int getWidth()
	{
		return this.defineWidth;
	}

	public final int getHeight()
	{
		return this.defineHeight;
	}

	/**
	 * Calls after the first do nothing; getWidth/getHeight keep the original size.
	 */
	public final void recycle()
	{
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
			this.argb = null;
		}
	}
}
