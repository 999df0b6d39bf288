/*
 * Mirrors a sprite horizontally: setDirection(1) sets the X scale to -1 and any other value sets
 * it to 1, while draw and updateLogic do nothing here and ImageLayer overrides them.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片定向绘制工具，可以水平方向来绘制图片
 */
public class DirectionalLayer extends Sprite {

	/**
	 * 图片绘制方向，1为反向
	 */
	private int direction;

	/**
	 * 设置图片绘制方向
	 * @param direction
	 */
	public final void setDirection(int direction) {
		this.direction = direction;
		if (this.direction == 1) {
			setScaleX(-1.0F);
		} else {
			setScaleX(1.0F);
		}
	}
	
	@Override
    public void draw(Canvas canvas, Paint paint) {		
	}
	
	@Override
    public void updateLogic() {
	}
}
