/*
 * Shows a combo counter fixed to the screen: an animated frame near the right edge plus a
 * GridSprite whose column shows the player's combo count. Switching to the update state plays the
 * animation once, then goes idle and shows the digits. After 20 idle ticks both sprites hide and
 * the combo resets. The constructor adds both sprites to the sprite layer.
 */
package app.game.main.act.xiaolong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;
import java.util.ArrayList;

import game.common.GridSprite;
import jjx.game.loader.AnimatedSprite;

/**
 * A combo counter near the right edge with a digit sprite. Both start hidden.
 */
public final class CounterSprite extends AnimatedSprite {

	public GridSprite counterView;

	public CounterSprite(String spriteName, ArrayList animFrames, GameView gameview) {
		super(spriteName, animFrames,gameview);

		setState(COUNTER_IDLE);
		moveTo(host.screenWidth - 100f, host.screenHeight / 2f - 100f);

		Bitmap bitmap = null;
		try {
			InputStream is = host.getContext().getAssets().open("num_0.png");

			bitmap = BitmapFactory.decodeStream(is);
			// If the asset cannot be opened or decoded, the exception is printed and the
			// GridSprite is built with a null bitmap.
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		counterView = new GridSprite(host, "num_0.png", bitmap);
		// The digits sit 50 pixels left of the sprite and 15 pixels above its top edge.
		counterView.setPosition(this.posX - 50, this.posY - getHeight() / 2f - 15, 0);
		// The digit column shows the player's combo count.
		counterView.setColumn(host.playerSprite.combo);
		counterView.setTag("num_0");
		counterView.setVisible(false);
		setVisible(false);

		host.spriteLayer.addLayer(this);
		host.spriteLayer.addLayer(counterView);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		// Drawn without camera scroll, so the counter keeps its screen position.
		super.drawUnscrolled(canvas, paint);
	}

	@Override
	public final void setState(int state) {
		// Setting the current state again is ignored, so repeated update requests do not restart a
		// running animation.
		if (state == this.state) {
			return;
		} else {
			super.setState(state);
		}
	}

	@Override
	public final void updateLogic() {
		switch (state) {
		case COUNTER_IDLE:
			advance(COUNTER_IDLE, true);
			// After 20 idle ticks, both sprites hide and the player's combo count resets to 0.
			if (hasElapsed(20)) {
				setVisible(false);
				counterView.setVisible(false);
				host.playerSprite.combo = 0;
			}
			break;
		case COUNTER_UPDATE:
			// The false flag plays the update animation without looping. When advance reports
			// true, the counter goes idle and the digits appear. The case then falls into default,
			// which only breaks.
			if (advance(COUNTER_UPDATE, false)) {
				setState(COUNTER_IDLE);
				counterView.setVisible(true);
			}
			
		default:
			break;
		}

	}


	/*******************************************************************************
	 * Animation states
	 ******************************************************************************/
	private static final int COUNTER_IDLE = 0;
	private static final int COUNTER_UPDATE = 1;
}
