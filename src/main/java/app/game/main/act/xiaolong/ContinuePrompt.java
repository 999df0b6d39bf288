/*
 * A full-screen image overlay that walks the host view through modes 5, 6 and 7, then hands back
 * to mode 3. In each of those modes, updateLogic runs a three-step state machine: bring the image
 * in (fade or slide), hold it for a fixed time, then take it out. After that the layer removes
 * itself from view.effectLayer, releases, and requests the next mode. A release skips straight to
 * the next mode. draw adds a blinking prompt below the image.
 */
package app.game.main.act.xiaolong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import game.common.FontHelper;
import game.common.GameUtil;
import game.common.ImageLayer;

public final class ContinuePrompt extends ImageLayer {
	/**
	 * Frames counted within the current phase. Each step adds counter*2 to alpha, or counter*8 to
	 * posX, so fades and slides speed up: alpha grows by 0, 2, 4, 6…, a total of n(n-1) after n
	 * frames.
	 */
	public int counter;
	public int phase;
	/**
	 * Wall-clock time in ms when the hold phase began. It is compared with
	 * System.currentTimeMillis() to end the hold.
	 */
	public long phaseStart;
	/**
	 * Separate fade counter for mode 6, where counter already drives the slide.
	 */
	public int secondCounter;
	/**
	 * Cycles 0..7 to blink the prompt text.
	 */
	public int blinkFrame;

	public ContinuePrompt(GameView view, String name, Bitmap bmp) {
		super(view, name, bmp);
	}

	@Override
	public final boolean onPress(float x, float y) {
		return false;
	}

	// Each mode runs three phases: 0 shows the image, 1 holds it, 2 hides it and moves on.
	@Override
	public final void updateLogic() {
		switch (view.mode) {
		case 5:
			switch (phase) {
			case 0:
				this.setAlpha(this.getAlpha() + (counter++ * 2));
				if (this.getAlpha() == 255) {
					phase = 1;
					counter = 0;
					phaseStart = System.currentTimeMillis();
				}
				break;
			case 1:
				// Mode 5 holds for 8000 ms; modes 6 and 7 hold for 4000 ms.
				if (System.currentTimeMillis() - phaseStart > 8000) {
					phaseStart = 0;
					phase = 2;
					counter = 0;
				}
				break;
			case 2:
				this.setAlpha(this.getAlpha() - (counter++ * 2));
				// Leaving this phase needs getAlpha() to report exactly 0, just as entering the
				// hold needs exactly 255.
				if (this.getAlpha() == 0) {
					view.effectLayer.removeLayer(this);
					release();
					view.setNextMode(6);
				}
				break;
			}
			break;
		case 6:
			switch (phase) {
			case 0:
				// Mode 6 slides in from a negative posX in steps of 0, 8, 16…, then snaps to the
				// origin once it reaches or passes 0.
				posX += counter++ * 8;
				this.setAlpha(this.getAlpha() + (secondCounter++ * 2));
				if (posX >= 0) {
					this.setPosition(0, 0, 0);
					phase = 1;
					counter = 0;
					secondCounter = 0;
					phaseStart = System.currentTimeMillis();
				}
				break;
			case 1:
				if (System.currentTimeMillis() - phaseStart > 4000) {
					phaseStart = 0;
					phase = 2;
					counter = 0;
				}
				break;
			case 2:
				// Fades out while sliding right; it finishes once posX reaches the image width,
				// meaning it is fully off-screen.
				this.setAlpha(this.getAlpha() - (secondCounter++ * 2));
				posX += counter++ * 8;
				if (posX >= this.getWidth()) {
					this.view.effectLayer.removeLayer(this);
					release();
					view.setNextMode(7);
				}
				break;
			}
			break;
		case 7:
			switch (phase) {
			case 0:
				this.setAlpha(this.getAlpha() + (counter++ * 2));
				if (this.getAlpha() == 255) {
					phase = 1;
					counter = 0;
					phaseStart = System.currentTimeMillis();
				}
				break;
			case 1:
				if (System.currentTimeMillis() - phaseStart > 4000) {
					phaseStart = 0;
					phase = 2;
					counter = 0;
				}
				break;
			case 2:
				this.setAlpha(this.getAlpha() - (counter++ * 2));
				if (this.getAlpha() == 0) {
					this.view.effectLayer.removeLayer(this);
					release();
					view.setNextMode(3);
				}
			}
			break;
		}
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		return false;
	}

	@Override
	public final boolean onRelease(float x, float y) {
		// A tap skips the rest of the current mode's animation by requesting the following mode.
		// It returns false so the touch is not consumed.
		switch (view.mode) {
		case 5:
			view.setNextMode(6);
			break;
		case 6:
			view.setNextMode(7);
			break;
		case 7:
			view.setNextMode(3);
			break;
		}
		return false;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		if (getBitmap() != null) {
			super.draw(canvas, paint);
			// blinkFrame takes the values 1..7, 0 in turn, so the text shows on 4 of every 8 drawn
			// frames. Its alpha follows the image's paint, and it is centred horizontally 400 px
			// below posY.
			this.blinkFrame++;
			this.blinkFrame %= 8;
			if (this.blinkFrame < 4) {
				FontHelper font = new FontHelper(30);
				font.paint.setAlpha(paint.getAlpha());
				GameUtil.drawOutlinedText(canvas, "点击继续", (this.view.screenWidth - font.measureText("点击继续")) / 2.0F, posY + 400, 0xFFFBB020, Color.BLACK, font.paint);
			}
		}
	}

}
