package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.GameUtil;
import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;

/**
 * Shows the player's level, read fresh from playerSprite each frame; nothing is cached here.
 */
public final class PlayerLevelCounter extends Sprite {
	private GameView game;

	public PlayerLevelCounter(GameView game) {
		this.game = game;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		// Hidden while the packet panel or settings screen is open, so the number never
		// draws over them.
		if (game.packetPanel.isOpen()
				|| game.settingsScreen.isVisible()) {
			return;
		}
		// Draws playerSprite.level as digits from the goldDigits sheet.
		GameUtil.drawNumberSprite(canvas, GameBitmaps.goldDigits,
				game.playerSprite.level, -25, 14, 5, 41, 40, 2, paint);
	}

	@Override
	public final void updateLogic() {
	}

}
