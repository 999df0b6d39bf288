/*
 * End screen: each draw clears the canvas to transparent and writes white text at (100, 100). Any
 * press asks the game view for mode 3. It has no per-frame logic.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import game.common.Sprite;

public final class GameOverScreen extends Sprite {
	public GameView game;

	public GameOverScreen(GameView game) {
		this.game = game;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		paint.setColor(Color.WHITE);
		canvas.drawText("游戏完结：鸣谢！！！", 100, 100, paint);
	}

	@Override
	public final boolean onPress(float x, float y) {
		game.setNextMode(3);
		return false;
	}

	@Override
	public final void updateLogic() {
	}
}
