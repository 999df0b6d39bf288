/*
 * The number and its coin icon are placed at world coordinates minus the scene camera, so they
 * stay fixed in the world as the camera scrolls.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.GameUtil;
import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;

/**
 * A floating gold amount that rises and fades each update until it removes itself.
 */
public final class CoinSprite extends Sprite{
	public GameView view;
	private int number;
	public CoinSprite(GameView view, int number)
	{
		super();
		this.view = view;
		this.number = number;
	}
	@Override
	public final void draw(Canvas canvas, Paint paint)
	{		
		// Digits start 15 px right of x, and the icon is clipped from the same strip at column
		// 410, sized 41x40, and drawn 15 px left and 3 px up.
		GameUtil.drawNumberSprite(canvas, GameBitmaps.goldDigits, this.number, -25, (int)(this.x-this.view.cameraX)+15,(int)(this.y-this.view.cameraY),41,40,4,paint);
		GameUtil.drawClippedBitmap(canvas, GameBitmaps.goldDigits, this.x-this.view.cameraX -15, (int)(this.y-this.view.cameraY) -3, 410, 0, 41, 40, paint);
	}

	@Override
	public final void updateLogic() {
		// Alpha falls by 5 per update and removal is requested once it drops below 50; starting
		// from 255 that takes 42 updates.
		setAlpha(getAlpha()-5);
		if(getAlpha()<50){
			this.view.spriteLayer.removeLayer(this);			
		}
		this.y = this.y-10;
	}
	/**
	 * The constructor leaves x and y at 0, so the creator must set them.
	 */
	public float x;
	public float y;

}
