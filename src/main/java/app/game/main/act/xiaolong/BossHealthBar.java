/*
 * Draws the boss health gauge in the screen's top-right corner: first the backing image, then the
 * bar image clipped to a width proportional to the boss's current health. It has no per-frame
 * logic.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.GameUtil;
import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.sprite.Enemy;

public final class BossHealthBar extends Sprite {
	public GameView game;
	public Enemy boss;

	public BossHealthBar(GameView game, Enemy boss) {
		this.game = game;
		this.boss = boss;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(GameBitmaps.bossHpBack, game.screenWidth
				- GameBitmaps.bossHpBack.getWidth(), 0, paint);
		// The width uses integer math, multiplying before dividing. For example, health 30 and
		// maxHealth 120 on a 200 px bar give 30*200/120 = 50 px. maxHealth must be nonzero.
		GameUtil.drawClippedBitmap(canvas, GameBitmaps.bossHpBar,
				game.screenWidth - GameBitmaps.bossHpBack.getWidth() + 11, 31, 0,
				0, boss.health * GameBitmaps.bossHpBar.getWidth() / boss.maxHealth,
				GameBitmaps.bossHpBar.getHeight(), paint);
	}

	@Override
	public final void updateLogic() {
	}
}
