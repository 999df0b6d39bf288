/*
 * Draws one large bitmap as a layer tied to the camera, scrolling at its own rate for parallax.
 * onEnter moves the world position posX with the camera and recentres the pivots, and draw
 * subtracts the camera to place the wrapped BitmapSprite on screen.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

import app.game.main.act.xiaolong.GameView;

/**
 * 管理一个大的Bitmap
 */
public final class BitmapMapLayer extends DirectionalLayer
{
	private GameView game;
	
	/**
	 * Fraction of horizontal camera movement added to posX; 0 leaves the layer fixed in the world.
	 */
	private float speedFactor;
	
	private String name;
	
	private BitmapSprite sprite;

	private float width,height;

	private ArrayList items = new ArrayList();

	private boolean dirty;
	
	public BitmapMapLayer(GameView game, String tag, Bitmap bitmap)
	{
		this.game = game;
		this.dirty = false;
		this.name = tag;
		sprite = new BitmapSprite(bitmap,this.game);
		
		this.width = sprite.getWidth();
		this.height = sprite.getHeight();
	}

	public final void setPosition(float x, float y, float speedFactor)
	{
		this.posX = x;
		this.posY = y;
		this.speedFactor = speedFactor;

		// Overwritten by draw, which recomputes screen coordinates from posX/posY every frame.
		this.sprite.setX((int) x);
		this.sprite.setY((int) y);
	}

	@Override
	public final void draw(Canvas canvas,Paint paint)
	{
		sprite.setX((int) (posX - this.game.cameraX));
		sprite.setY((int) (posY - this.game.cameraY));
		sprite.render(canvas, paint);
	}
	
	@Override
	public final void onEnter()
	{
		// Example: the camera moves 10 right with speedFactor 0.5, so posX grows by 5 and the
		// layer shifts 5 left on screen, half the camera speed.
		if ((this.game.cameraX != this.game.lastCameraX) && (this.speedFactor != 0.0F))
		{
			//游戏位移 * 速率 = map位移距离
			this.posX += (this.game.cameraX - this.game.lastCameraX) * this.speedFactor;
		}
		
		this.setRotationPivot(new PointF(this.posX - this.game.cameraX + this.width / 2.0F, this.posY - this.game.cameraY +this.height / 2.0F));
		this.setScalePivot(new PointF(this.posX - this.game.cameraX + this.width / 2.0F, this.posY - this.game.cameraY+ this.height / 2.0F ));
	}

	@Override
	public final void updateLogic()
	{
	}

	public final void clear()
	{
		// After this the BitmapSprite draws nothing.
		this.sprite.recycle(); 
		System.out.println("clear BitmapMapLayer bitmap   " + this.name);
		this.items.clear();
	}
}
