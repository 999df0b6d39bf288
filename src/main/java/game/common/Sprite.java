/*
 * Base for drawable game objects. render wraps the subclass's draw in the canvas translate, rotate
 * and scale and the paint alpha that the setters switched on, and update calls updateLogic. Each
 * setter stores a value and sets its flag, so render skips transforms left at their neutral value.
 * Touch hooks return false unless overridden.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class Sprite
{
	/**
	 * Pivots are canvas coordinates at draw time, so a moving sprite has to keep updating them.
	 */
	private PointF rotationPivot = new PointF(0.0F, 0.0F);

	private int alpha = 255;
	
	private int rotation = 0;
	
	public float posX, posY;
	
	//缩放
	private PointF scalePivot = new PointF(0.0F, 0.0F);
	
	private float scaleX = 1.0F, scaleY = 1.0F;
	
	private boolean rotationEnabled, alphaEnabled, scaleEnabled,translateEnabled;
	
	private boolean updateEnabled = true;
	
	private int layer;
	
	private String tag;
	
	private float translateX,translateY;
	
	public final int getLayer()
	{
		return this.layer;
	}
	
	public final void setScaleX(float x){
		this.scaleX = x;
		// Only switches the flag on: once a scale other than 1 is set, scaling stays enabled even
		// after returning to 1, which then draws unscaled.
		if(!this.scaleEnabled){
			this.scaleEnabled = this.scaleX != 1.0F;
		}
	}
	
	public final void setTranslate(float x, float y){
		this.translateX = x;
		this.translateY = y;
		this.translateEnabled =(this.translateX != 0.0F || this.translateY != 0.0F);
	}
	
	public abstract void draw(Canvas canvas, Paint paint);
	
	
	
	public final void setRotationPivot(PointF rotationPivot)
	{
		this.rotationPivot = rotationPivot;
	}

	public void onEnter(){
		
	}
	
	public final void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public final void setScaleY(float y){
		this.scaleY = y;

		if(!this.scaleEnabled){
			this.scaleEnabled = this.scaleY != 1.0F;
		}
	}
	
	
	
	public boolean onPress(float x, float y)
	{
		return false;
	}

	/**
	 * 更新逻辑
	 */
	public abstract void updateLogic();

	public float getY()
	{
		return this.posY;
	}
	
	public final String getTag()
	{
		if (this.tag == null)
		{
			// Only logs; callers still receive null.
			System.out.println("tag is null");
		}
		return this.tag;
	}
	
	public final void setRotation(int rotation)
	{
		this.rotation = rotation;
		this.rotationEnabled = (this.rotation != 0);
	}

	public final void setAlpha(int alpha)
	{
		this.alpha = alpha;
		// Clamped to 0–255; setAlpha(300) stores 255 and turns alpha handling off.
		if (this.alpha < 0) this.alpha = 0;
		if (this.alpha > 255) this.alpha = 255;
		this.alphaEnabled = this.alpha != 255;
	}
	
	public final void setLayer(int layer){
		this.layer = layer;
	}

	public void render(Canvas canvas,Paint paint){
		if(this.translateEnabled){
			// Each save here is paired with a restore below in reverse order, keeping the canvas
			// stack balanced for the next sprite.
			canvas.save();
			canvas.translate(this.translateX, this.translateY);
		}
		if (this.alphaEnabled)
		{
			paint.setAlpha(this.alpha);
		}

		if (this.rotationEnabled)
		{
			canvas.save();
			canvas.rotate(this.rotation, this.rotationPivot.x, this.rotationPivot.y);
		}
		if (this.scaleEnabled)
		{
			canvas.save();
			canvas.scale(this.scaleX, this.scaleY, this.scalePivot.x, this.scalePivot.y);
		}
		draw(canvas, paint);
		if (this.scaleEnabled)
		{
			canvas.restore();
		}
		if (this.rotationEnabled)
		{
			canvas.restore();
		}
		if (this.alphaEnabled)
		{
			// Resets the shared paint to fully opaque, not to its previous alpha.
			paint.setAlpha(255);
		}
		if(this.translateEnabled){
			canvas.restore();
		}
	}

	public final void setScalePivot(PointF pivot)
	{
		this.scalePivot = pivot;
	}

	public boolean onTouchMove(float x, float y){
		return false;
	}

	public boolean onRelease(float x,float y){
		return false;
	}
	
	public final int getAlpha()
	{
		return this.alpha;
	}
	
	public final float getScaleX(){
		return scaleX;
	}
	
	public final float getScaleY(){
		return scaleY;
	}
	
	public final boolean isScaled()
	{
		return this.scaleEnabled;
	}
	
	/**
	 * 调用updateLogic
	 */
	public final void update()
	{
		// updateEnabled starts true, and nothing in this class clears it.
		if (this.updateEnabled)
		{
			updateLogic();
		}
	}
	
	
}
