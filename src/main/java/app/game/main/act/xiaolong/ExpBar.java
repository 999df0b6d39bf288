/*
 * Draws the experience bar clipped to exp * width / expToLevel pixels. For example, exp 45 of 150
 * on a 200 px bar shows 60 px. expToLevel must be nonzero.
 */
package app.game.main.act.xiaolong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.GameUtil;
import game.common.ImageSprite;

public final class ExpBar extends ImageSprite {

	public ExpBar(GameView view, String name, Bitmap bmp) {
		super(view, name, bmp);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		GameUtil.drawClippedBitmap(canvas, getBitmap(), posX, posY, 0, 0,
				view.playerSprite.exp * (int) this.getWidth()
						/ view.playerSprite.expToLevel,
				(int) this.getHeight(), paint);
	}

}
