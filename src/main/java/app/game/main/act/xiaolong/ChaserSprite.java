/*
 * Moves an animated sprite that hovers near the player, drifting between random points above the
 * player and rushing to the first pending trap when one exists. Each tick of updateLogic picks a
 * target, turns to face it and steps toward it at the current speed. setFacing mirrors the image
 * to match, and getBounds centres the hit box on the position.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import game.common.GameUtil;
import jjx.game.loader.AnimatedSprite;
import jjx.game.sprite.TrapSprite;

public final class ChaserSprite extends AnimatedSprite {

	public float targetX2;
	public float targetY2;

	public ChaserSprite(String spriteName, ArrayList animFrames, GameView gameview) {
		super(spriteName, animFrames,gameview);
		setSpeed(5.0f);
		posX = gameview.playerSprite.posX;
		// Starts the player's height plus 100 pixels above the player's posY.
		posY = gameview.playerSprite.posY - gameview.playerSprite.getHeight() - 100;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}

	@Override
	public final void setFacing(int facing) {
		super.setFacing(facing);
		if (getFacing() == 1) {
			setScaleX(-1f);
		}
		if (getFacing() == 0) {
			setScaleX(1f);
		}
	}

	@Override
	public final void updateLogic() {

		double xVel;
		double yVel;
		advance(0, true);
		// Every 20 ticks a new random target is rolled. With the player at x 400 the x range is
		// 250 to 550; with posY 800 and height 120 the y range is 580 to 680.
		if (hasElapsed(20)) {
			targetX2 = GameUtil.randomInt((int) host.playerSprite.posX - 150, (int) host.playerSprite.posX + 150);
			targetY2 = GameUtil.randomInt((int) (host.playerSprite.posY - host.playerSprite.getHeight() - 100), (int) (host.playerSprite.posY - host.playerSprite.getHeight()));
			setSpeed(5.5f);
		}

		// This runs after the random roll, so while any trap is pending the trap's position and
		// speed 20 win over it.
		if (host.pendingSprites.size() > 0) {
			setSpeed(20f);
			targetX2 = ((TrapSprite) host.pendingSprites.get(0)).posX;
			targetY2 = ((TrapSprite) host.pendingSprites.get(0)).posY;
		}

		// The sprite moves while it is 10 pixels or more off the target on either axis. Within 10
		// on both axes it stays put, so it does not jitter at the target.
		if (!(Math.abs(posX - targetX2) < 10) || !(Math.abs(posY - targetY2) < 10)) {

			setFacing(posX < targetX2 ? 0 : 1);
			double velocity[] = GameUtil.computeVelocity(getSpeed(), posX, posY, targetX2, targetY2);
			xVel = velocity[0];
			yVel = velocity[1];
			posX = (float) (posX - xVel);
			posY = (float) (posY - yVel);
		}
		// Pivots are in screen space, the world position minus the camera.
		this.setRotationPivot(new PointF(posX - host.cameraX, posY - host.cameraY));
		this.setScalePivot(new PointF(posX - host.cameraX, posY - host.cameraY));
	}

	@Override
	public final Rect getBounds() {
		return toScreenRect(new Rect((int) (this.posX - (getWidth() / 2f)), (int) (this.posY - (getHeight() / 2f)), (int) (this.posX + (getWidth() / 2f)), (int) (this.posY + (getHeight() / 2f))));
	}
}
