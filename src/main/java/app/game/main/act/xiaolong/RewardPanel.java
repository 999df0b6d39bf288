/*
 * Shows the end-of-stage result panel and settles the stage when it is built. The constructor
 * closes every overlay and moves the skill and fire buttons off screen. It then grades the clear
 * time, rolls gold and experience scaled by stage, and saves the player. Last, it updates the
 * stage counters, writes them to SharedPreferences and adds a continue button to the sprite layer.
 * Afterwards updateLogic plays a grow-and-settle scale animation, draw shows the figures with a
 * blinking hint, and presses count only once the scale has settled.
 */
package app.game.main.act.xiaolong;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import game.common.FontHelper;
import game.common.GameUtil;
import game.common.ImageSprite;
import jjx.game.bitmaps.GameBitmaps;

public final class RewardPanel extends ImageSprite {

	public RewardPanel(GameView gameView, String spriteName, Bitmap bmpNormal) {
		super(gameView, spriteName, bmpNormal);

		gameView.shopScreen.setOpen(false);
		gameView.uiLayer.setPaused(false);
		gameView.settingsScreen.setVisible(false);
		gameView.packetPanel.setOpen(false);
		gameView.menuPanel.setVisible(false);
		gameView.goldShopPanel.setVisible(false);
		// The buttons are parked 500 pixels past the bottom-right corner, which puts them off
		// screen.
		gameView.skillButtons[0].moveTo(gameView.screenWidth+500, gameView.screenHeight+500);
		gameView.skillButtons[1].moveTo(gameView.screenWidth+500, gameView.screenHeight+500);
		gameView.skillButtons[2].moveTo(gameView.screenWidth+500, gameView.screenHeight+500);
		gameView.skillButtons[3].moveTo(gameView.screenWidth+500, gameView.screenHeight+500);
		gameView.fireButton.setVisible(false);
		gameView.fireButton.moveTo(gameView.screenWidth+500, gameView.screenHeight+500);
		setScaleX(0.5f);
		setScaleY(0.5f);
		scalingUp = true;
		scalingDown = false;
		// The elapsed time is stored on the view so that draw can later show it as minutes and
		// seconds.
		gameView.elapsedTime = System.currentTimeMillis() - gameView.startTime;
		int elapsedSeconds = (int) (gameView.elapsedTime / 1000);
		// Grades by seconds: over 600 gives 4, 361 to 600 gives 3, 241 to 360 gives 2, 121 to 240
		// gives 1, and 120 or less gives 0. A 300-second clear is grade 2. The five ranges cover
		// every value, so levelIndex and levelIcon are always set.
		if (elapsedSeconds > 600) {
			levelIndex = 4;
			levelIcon = GameBitmaps.levelIcon4;
		}
		if (elapsedSeconds <= 600 && elapsedSeconds > 360) {
			levelIndex = 3;
			levelIcon = GameBitmaps.levelIcon3;
		}
		if (elapsedSeconds <= 360 && elapsedSeconds > 240) {
			levelIndex = 2;
			levelIcon = GameBitmaps.levelIcon2;
		}
		if (elapsedSeconds <= 240 && elapsedSeconds > 120) {
			levelIndex = 1;
			levelIcon = GameBitmaps.levelIcon1;
		}
		if (elapsedSeconds <= 120) {
			levelIndex = 0;
			levelIcon = GameBitmaps.levelIcon0;
		}
		coinReward = 0;
		// Each reward is a grade-based random roll multiplied by stageId + 1. At grade 2 on stage
		// index 2, a roll of 300 gives 900 coins.
		switch (levelIndex) {
		case 0:
			coinReward = GameUtil.randomInt(400, 600) * (view.stageId+1);
			break;
		case 1:
			coinReward = GameUtil.randomInt(300, 800) * (view.stageId+1);
			break;
		case 2:
			coinReward = GameUtil.randomInt(200, 500) * (view.stageId+1);
			break;
		case 3:
			coinReward = GameUtil.randomInt(100, 300) * (view.stageId+1);
			break;
		case 4:
			coinReward = GameUtil.randomInt(80, 100) * (view.stageId+1);
			break;
		}
		expReward = 0;
		switch (levelIndex) {
		case 0:
			expReward = GameUtil.randomInt(500, 1500) * (view.stageId+1);
			break;
		case 1:
			expReward = GameUtil.randomInt(300, 800) * (view.stageId+1);
			break;
		case 2:
			expReward = GameUtil.randomInt(200, 500) * (view.stageId+1);
			break;
		case 3:
			expReward = GameUtil.randomInt(100, 300) * (view.stageId+1);
			break;
		case 4:
			expReward = GameUtil.randomInt(80, 200) * (view.stageId+1);
			break;
		}
		gameView.packetPanel.gold += coinReward;
		// addExp is passed the current exp plus the reward.
		gameView.playerSprite.addExp(gameView.playerSprite.exp+expReward);
		gameView.soundManager.savePacket();
		gameView.soundManager.saveRole();

		// In hard mode the stage counters keep their values, but they are still written out below.
		if(!gameView.hardMode)
		{
			// The counter stores 5 minus the grade: 5 for the fastest clear down to 1 for the
			// slowest. A negative next counter is raised to 0. The bound stops one short of the
			// last index, so with 20 counters, stage index 17 does not touch index 18.
			ItemData.counters[gameView.stageId]=5-levelIndex;
			if(gameView.stageId+1<ItemData.counters.length-1&&ItemData.counters[gameView.stageId+1]<0)
			{
				ItemData.counters[gameView.stageId+1]=0;
			}
			
			// Clearing stage 2 or stage 5 also raises counter 18 or 19, respectively, from
			// negative to 0.
			if(gameView.stageId==2&&ItemData.counters[18]<0)
			{
				ItemData.counters[18]=0;
			}
			if(gameView.stageId==5&&ItemData.counters[19]<0)
			{
				ItemData.counters[19]=0;
			}
		}
		
		
		// Each counter goes to its own preferences file named "level" plus the index, under a key
		// that is the index as text. Each one is committed separately.
		for (int i = 0; i < ItemData.counters.length; i++) {
			SharedPreferences pres = GameView.activity.getSharedPreferences("level" + i, GameView.activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pres.edit();
			System.out.println(" write Const.boxKeyOpen[" + i + "]" + ItemData.counters[i]);
			editor.putInt("" + i, ItemData.counters[i]);
			editor.commit();
		}

		this.continueButton = new jjx.game.sprite.ButtonSprite("button_continue", ItemData.spriteCache.get(ItemData.indexOfScene("button_continue")), gameView);
		this.continueButton.setAnchor(300, 300);
		this.continueButton.moveTo(gameView.screenWidth - 59.0f, gameView.screenHeight - 58);
		gameView.spriteLayer.addLayer(continueButton);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// The grade icon sits 100 pixels left of the panel's right edge.
		canvas.drawBitmap(levelIcon, (this.posX + this.getWidth()) - 100.0f, this.posY + 105.0f, paint);
		String str = "" + GameUtil.getMinutes(view.elapsedTime) + ":" + GameUtil.getSeconds(view.elapsedTime);
		FontHelper fontHelper = new FontHelper(28);
		GameUtil.drawOutlinedText(canvas, "" + str, (int) this.posX + 280, (int) this.posY + 72 + 18, 0xffffffff, 0xff000000, fontHelper.paint);
		GameUtil.drawOutlinedText(canvas, "" + view.packetPanel.gold, (int) this.posX + 200, (int) this.posY + 170 + 18, 0xffffffff, 0xff000000, fontHelper.paint);
		GameUtil.drawOutlinedText(canvas, "" + coinReward, (int) this.posX + 324, (int) this.posY + 115 + 18, 0xffffffff, 0xff000000, fontHelper.paint);
		GameUtil.drawOutlinedText(canvas, "" + expReward, (int) this.posX + 157, (int) this.posY + 115 + 16, 0xffffffff, 0xff000000, fontHelper.paint);

		// frameCounter counts 0 to 7, one step per draw, so the hint shows for 4 draws and hides
		// for 4. Being static, it is shared by every instance.
		frameCounter++;
		frameCounter %= 8;
		float length = fontHelper.measureText("点击按钮继续游戏");
		if (frameCounter < 4) {
			GameUtil.drawOutlinedText(canvas, "点击按钮继续游戏", ((int) this.view.screenWidth - length) / 2.0f, (int) this.view.screenHeight - 100, 0xffffffff, 0xff000000, fontHelper.paint);
		}
	}

	@Override
	public final boolean onPress(float x, float y) {
		boolean pressed = false;
		// A press counts only when scaleX is exactly 1.0, the value the settle animation clamps
		// to, and the point lies inside the unscaled panel rectangle.
		if (this.getScaleX() == 1.0f && new RectF(this.posX, this.posY, this.posX + this.getWidth(), this.posY + this.getHeight()).contains(x, y)) {
			pressed = true;
		}
		return pressed;
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		return false;
	}

	@Override
	public final boolean onRelease(float x, float y) {
		if (this.fadingOut) {
			if (this.getScaleX() == 1.0f) {
				this.setAlpha(255);
				this.fadingOut = false;
			}
		}
		return false;
	}

	@Override
	public final void release() {
	}

	@Override
	public final void updateLogic() {
		// From 0.5, scaleX grows by 0.3 per tick: 0.8, 1.1, 1.4, then 1.7 on the fourth tick. That
		// is clamped to 1.5, which starts the shake and sets killCount to 1. The shrink runs in
		// the same tick, down to 1.0. On the next tick the scale drops to 0.5, is clamped back to
		// 1.0, and the animation ends.
		if (this.scalingUp) {
			this.setScaleX(this.getScaleX() + 0.3f);
			if (this.getScaleX() > 1.5f) {
				this.setScaleX(1.5f);
				this.scalingUp = false;
				this.scalingDown = true;
				this.view.setShake(7, 10, 1);
				this.view.killCount = 1;
			}
		}
		if (this.scalingDown) {
			this.setScaleX(this.getScaleX() - 0.5f);
			if (this.getScaleX() < 1.0f) {
				this.setScaleX(1.0f);
				this.scalingDown = false;
			}
		}
		// scaleY tracks scaleX plus 0.1, so the constructor's 0.5 is replaced on the first tick
		// and settles at 1.1.
		this.setScaleY(this.getScaleX() + 0.1f);
		this.setScalePivot(new PointF((this.posX + (this.getWidth() / 2f)), (this.posY + (this.getHeight() / 2f))));
	}

	public static int frameCounter;
	public int coinReward;
	public int expReward;
	public int levelIndex;
	private Bitmap levelIcon;
	public jjx.game.sprite.ButtonSprite continueButton;
	private boolean fadingOut;
	private boolean scalingUp;
	private boolean scalingDown;
}
