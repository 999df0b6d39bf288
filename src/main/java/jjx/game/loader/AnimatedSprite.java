/*
 * Plays frame-based sprite animations from a loaded list of bitmaps, source rectangles, frames
 * built from positioned parts, per-animation frame sequences and optional hit triggers. The
 * constructor measures the sprite from its first frame. updateLogic passes the current state to
 * advance as the animation index, and draw or drawUnscrolled then renders the current frame part
 * by part. getTriggerRects reports hit rectangles for the frame advance last reached and hands
 * each frame's rectangle out once. State -3 marks a sprite with no data: it is removed from
 * host.uiLayer and skipped by drawing and updating.
 */
package jjx.game.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.game.main.act.xiaolong.GameView;

import game.common.GameUtil;
import game.common.Sprite;

import java.util.ArrayList;

/**
 * 动画基类
 */
public class AnimatedSprite extends Sprite {

	/**
	 * Holds the state that the last setState call replaced; starts at -1.
	 */
	public int previousState = -1; 
	private int frameDelay = 0;
	private Bitmap[] sprites;
	/**
	 * Each row holds the sheet index into sprites, then the left, top, width and height of a
	 * source rectangle.
	 */
	private int[][] spriteRects;
	/**
	 * frameParts[frame] lists parts as {spriteRects row, draw type, x offset, y offset}, with
	 * offsets taken from posX/posY.
	 */
	private int[][][] frameParts;
	/**
	 * animTable[anim] is the sequence of frameParts indices; a negative entry is a frame that
	 * draws nothing.
	 */
	private int[][] animTable;
	/**
	 * Each row holds animation, frame, x offset, y offset, width and height; it stays null unless
	 * the list has six entries.
	 */
	public int[][] triggers;
	private int anchorX;
	private int anchorY;
	private int tick;

	public int triggerFrame; // frame whose trigger rects are still pending, -1 once consumed
	public int frameIndex;

	private float width;
	private float height;
	private int facing;
	public int state;
	private double moveX;
	private double moveY;
	private boolean visible;
	public GameView host;

	/** 是否从战斗列表剪除 */
	public boolean dead;
	public int animIndex;
	private float speed;
	private float lastSpeed;
	/**
	 * Counted up by hasElapsed and reset to 0 by setState.
	 */
	public int stateTicks;
	public float fallSpeed;
	public float pushX;
	/**
	 * Stays negative until knockback records a landing y.
	 */
	public float groundY = -1;
	public boolean airborne;
	public float prevX;
	public float prevY;
	public int repeatCount;
	public boolean frozen=false;

	public AnimatedSprite() {
	}

	public AnimatedSprite(String id, ArrayList bitmapList, GameView host) {
		// host is assigned first because setState(-3) in the else branch uses host.uiLayer.
		this.host = host;
		setTag(id);
		if (bitmapList.size() != 0) {
			sprites = (Bitmap[]) bitmapList.get(0);
			spriteRects = (int[][]) bitmapList.get(1);
			frameParts = (int[][][]) bitmapList.get(2);
			animTable = (int[][]) bitmapList.get(3);

			if (bitmapList.size() == 6) {
				triggers = (int[][]) bitmapList.get(5);
			}
			// The bounds start at 0, so the origin always lies inside them; e.g. parts at x -10
			// (width 30) and x 5 (width 10) give min -10, max 20, width 30.
			int min = 0;
			int max = 0;
			int top = 0;
			int bottom = 0;
			int fIndex = animTable[animIndex][frameIndex];
			// 遍历帧内图形部分 计算帧宽高
			for (int p = 0; p < frameParts[fIndex].length; p++) {
				int rIndex = frameParts[fIndex][p][0];
				int xPos = frameParts[fIndex][p][2];
				int yPos = frameParts[fIndex][p][3];
				min = Math.min(min, xPos);
				top = Math.min(top, yPos);
				int rectWidth = spriteRects[rIndex][3];
				int rectHeight = spriteRects[rIndex][4];
				max = Math.max(max, rectWidth + xPos);
				bottom = Math.max(bottom, yPos + rectHeight);
			}
			width = max - min;
			height = bottom - top;
			if (isScaled()) {
				width = (max - min) * getScaleX();
				height = (bottom - top) * getScaleY();
			}
		} else {
			System.out.println(this.getClass().getSimpleName() + "  "
					+ getTag() + "   not exit");
			setState(-3);
		}
		visible = true;
		dead = false;
	}

	/**
	 * Subtracts the camera offset and truncates to int, turning world coordinates into screen
	 * coordinates.
	 */
	public final Rect toScreenRect(Rect worldRect) {
		return new Rect((int) (worldRect.left - host.cameraX),
				(int) (worldRect.top - host.cameraY),
				(int) (worldRect.right - host.cameraX),
				(int) (worldRect.bottom - host.cameraY));
	}

	public final void setMoveX(double val) {
		moveX = val;
	};

	/**
	 * The ground y is set only on the first call while groundY is still negative, so a second
	 * knockback in mid-air keeps the first landing y.
	 */
	public final void knockback(float landY, float push, float speed) {
		if (groundY < 0) {
			groundY = landY;
			airborne = true;
		}
		fallSpeed = speed;
		pushX = push;
	}

	public final void setAnchor(int x, int y) {
		anchorX = x;
		anchorY = y;
	}

	/**
	 * 摄像机滚动下 绘制动画
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (this.visible == false||state==-3) {
			return;
		}
		int fIndex = animTable[animIndex][frameIndex];
		if (fIndex < 0) {
			return;
		}
		for (int p = 0; p < frameParts[fIndex].length; p++) {
			int rIndex = frameParts[fIndex][p][0];
			int drawType = frameParts[fIndex][p][1];
			int xPos = frameParts[fIndex][p][2];
			int yPos = frameParts[fIndex][p][3];
			int spriteNumber = spriteRects[rIndex][0];
			int left = spriteRects[rIndex][1];
			int top = spriteRects[rIndex][2];
			int rectWidth = spriteRects[rIndex][3];
			int rectHeight = spriteRects[rIndex][4];
			// Each part is placed at its offset from posX/posY and then shifted by the camera.
			float x = posX + xPos - host.cameraX;
			float y = posY + yPos - host.cameraY;
			// Each transform pivots on the part's center, with the halves taken by integer
			// division, and restore undoes it so parts do not affect one another: 2 mirrors, 3, 5
			// and 6 rotate by 180, 90 and 270, and 1, 4 and 7 mirror before rotating.
			if (drawType != 0) {
				canvas.save();
				switch (drawType) {
				case 1:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					canvas.rotate(180.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 2:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					break;
				case 3:
					canvas.rotate(180.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 4:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					canvas.rotate(90.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 5:
					canvas.rotate(90f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 6:
					canvas.rotate(270f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 7:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y + rectHeight
							/ 2);
					canvas.rotate(270f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				}
				GameUtil.drawClippedBitmap(canvas, sprites[spriteNumber], x, y,
						left, top, rectWidth, rectHeight, paint);
				canvas.restore();
			} else{
				GameUtil.drawClippedBitmap(canvas, sprites[spriteNumber], x, y,
						left, top, rectWidth, rectHeight, paint);
			}
		}
	}

	public final void setVisible(boolean val) {
		visible = val;
	}

	/**
	 * With frameDelay 0, the frame moves forward on every call. A new animation resets the index to
	 * -1, so its first shown frame is 0. At the end, a looping animation goes back to 0 and a
	 * non-looping one holds its last frame. Either way triggerFrame is reset, so triggers can fire
	 * again.
	 */
	public final boolean advance(int anim, boolean loop) {
		boolean ended = false;
		// tick counts calls, and a frame step happens only once tick has passed frameDelay.
		if (tick++ >= frameDelay) {
			if (anim != animIndex)
				frameIndex = -1; // if the animation changed
			tick = 0;
			frameIndex++;
			animIndex = anim;
			// For a 3-frame animation, stepping on from frame 2 gives 3, which ends it: looping
			// goes back to 0, otherwise the frame stays at 2.
			if (frameIndex > animTable[animIndex].length - 1) {
				// 结束一次动画
				ended = true;
				frameIndex = loop ? 0 : animTable[animIndex].length - 1;
				triggerFrame = frameIndex;
			} else {
				triggerFrame = frameIndex;
			}
		}
		return ended;
	}

	public final void setMoveY(double val) {
		moveY = val;
	}

	@Override
	public float getY() {
		return posY;
	}

	/**
	 * 速度
	 */
	public final void setSpeed(float val) {
		lastSpeed = speed;
		speed = val;
	}

	/**
	 * 位置不受摄像机影响
	 */
	public final void drawUnscrolled(Canvas canvas, Paint paint) {
		if (this.visible == false||state==-3) {
			return;
		}

		int fIndex = animTable[animIndex][frameIndex];
		if (fIndex < 0) {
			return;
		}

		for (int p = 0; p < frameParts[fIndex].length; p++) {
			int rIndex = frameParts[fIndex][p][0];
			int drawType = frameParts[fIndex][p][1];
			int xPos = frameParts[fIndex][p][2];
			int yPos = frameParts[fIndex][p][3];
			int spriteNumber = spriteRects[rIndex][0];
			int left = spriteRects[rIndex][1];
			int top = spriteRects[rIndex][2];
			int rectWidth = spriteRects[rIndex][3];
			int rectHeight = spriteRects[rIndex][4];
			float x = posX + xPos - 0;
			float y = posY + yPos - 0;
			if (drawType != 0) {
				canvas.save();
				switch (drawType) {
				case 1:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					canvas.rotate(180.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 2:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					break;
				case 3:
					canvas.rotate(180.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 4:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y
							+ rectHeight / 2);
					canvas.rotate(90.0f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 5:
					canvas.rotate(90f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 6:
					canvas.rotate(270f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				case 7:
					canvas.scale(-1.0f, 1.0f, x + rectWidth / 2, y + rectHeight
							/ 2);
					canvas.rotate(270f, x + rectWidth / 2, y + rectHeight / 2);
					break;
				}
				GameUtil.drawClippedBitmap(canvas, sprites[spriteNumber], x, y,
						left, top, rectWidth, rectHeight, paint);
				canvas.restore();
			} else{
				GameUtil.drawClippedBitmap(canvas, sprites[spriteNumber], x, y,
						left, top, rectWidth, rectHeight, paint);
			}
		}
	}

	/**
	 * Each change records previousState and resets stateTicks, so hasElapsed counts from the new
	 * state.
	 */
	public void setState(int value) {
		previousState = state;
		state = value;
		stateTicks = 0;
		if(state==-3){
			host.uiLayer.removeLayer(this);
		}
	}

	/**
	 * The old position is kept in prevX/prevY before the move.
	 */
	public final void moveTo(float x, float y) {
		prevX = posX;
		prevY = posY;
		posX = x;
		posY = y;
	}

	/**
	 * Returns true on the (num+1)th call after a reset: with num 2, stateTicks reaches 1, 2 and
	 * then 3, so the third call returns true and restarts the count.
	 */
	public final boolean hasElapsed(int num) {
		boolean elapsed = false;
		stateTicks++;
		if (stateTicks > num) {
			stateTicks = 0;
			elapsed = true;
		}
		return elapsed;
	}

	public void setFacing(int value) {
		facing = value;
	}

	@Override
	public void updateLogic() {
		if (this.state == -3||frozen) {
			return;
		}
		// state doubles as the animation index, so each state value reached here needs a row in
		// animTable; animations always loop on this path.
		advance(state, true);
	}

	public final void resetDelay() {
		frameDelay = 0;
	}

	public final float getSpeed() {
		return speed;
	}

	public final double getMoveX() {
		return moveX;
	}

	public final double getMoveY() {
		return moveY;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public ArrayList getTriggerRects() {
		// 返回攻击框
		ArrayList rects = new ArrayList();
		// A value of -1 means this frame's triggers were already taken.
		if (triggerFrame < 0)
			return rects;

		for (int i = 0; i < triggers.length; i++) {
			// look for triggers in this state, on this frame
			if (triggers[i][0] == animIndex
					&& triggers[i][1] == triggerFrame) {
				// Clearing triggerFrame makes later calls on the same frame return nothing, and
				// later rows in this loop are then compared against -1.
				triggerFrame = -1;
				Rect triggerRect = new Rect();
				// Example: posX 100, x offset 20 and width 30 give left 50 and right 80 when
				// facing is 1, the mirror of 120 to 150, before cameraX is subtracted.
				if (facing == 1) {
					// mirrored to the other side of posX
					triggerRect.left = (int) posX - triggers[i][2] - triggers[i][4]
							- (int) host.cameraX;
					triggerRect.top = triggers[i][3] + (int) posY;
					triggerRect.right = triggerRect.left + triggers[i][4];
					triggerRect.bottom = triggerRect.top + triggers[i][5];
				} else {
					triggerRect.left = triggers[i][2] + (int) posX
							- (int) host.cameraX;
					triggerRect.top = triggers[i][3] + (int) posY;
					triggerRect.right = triggerRect.left + triggers[i][4];
					triggerRect.bottom = triggerRect.top + triggers[i][5];
				}
				rects.add(triggerRect);
			}
		}
		return rects;
	}

	public int getAnchorX() {
		return anchorX;
	}

	public int getAnchorY() {
		return anchorY;
	}

	/**
	 * Centered on posX/posY using the size measured in the constructor, while draw places parts by
	 * their own offsets.
	 */
	public Rect getBounds() {
		Rect rect = new Rect();
		rect.left = (int) (posX - width / 2);
		rect.top = (int) (posY - height / 2);
		rect.right = (int) (posX + width / 2);
		rect.bottom = (int) (posY + height / 2);
		return rect;
	}

	public final int getFacing() {
		return facing;
	}
}
