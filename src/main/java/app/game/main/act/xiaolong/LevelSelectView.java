/*
 * A level-picker overlay with two six-floor lists, chosen by mode (0 picks the first list, any
 * other value the second). show sets visibility and mode and resets scrolling, selection and the
 * hint box. While visible, press, move, release and update events are forwarded to all seven
 * buttons, which report back through onEnter. The three level buttons show a window of three
 * floors starting at scrollOffset. Confirming, or tapping the already selected slot, sets
 * host.stageId and starts mode 1 only when the floor's ItemData counter is positive; otherwise it
 * shows an alert.
 */
package app.game.main.act.xiaolong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.FontHelper;
import game.common.GameUtil;
import game.common.ScrollTextView;
import game.common.Settings;
import game.common.SoundManager;
import game.common.Sprite;
import game.tree.NodeEnterListener;
import game.tree.TreeNode;
import jjx.game.bitmaps.TileBitmaps;
import jjx.game.loader.SceneLoader;
import jjx.game.sprite.ButtonSprite;

public final class LevelSelectView extends Sprite implements NodeEnterListener {
	/**
	 * Both name tables have six entries. Scrolling is bounded by this table's length in either
	 * mode.
	 */
	private static final String[] mobLevelNames = { "群魔一层", "群魔二层", "群魔三层", "群魔四层", "群魔五层", "群魔六层" };
	private static final String[] kingLevelNames = { "魔皇一层", "魔皇二层", "魔皇三层", "魔皇四层", "魔皇五层", "魔皇六层" };
	/**
	 * Indexed by floor (slot + scrollOffset). Each entry contains a '|' separator and is passed
	 * whole to the scroll text view.
	 */
	private static final String[] mobLevelHints = { "魔宫第一层，建议等级10|更多的金币，更多的经验，更强的怪物，期待你的挑战\u00a0",
			"魔宫第二层，建议等级20|更多的金币，更多的经验，更强的怪物，期待你的挑战", "魔宫第三层，建议等级25|更多的金币，更多的经验，更强的怪物，期待你的挑战",
			"魔宫第四层，建议等级30|更多的金币，更多的经验，更强的怪物，期待你的挑战", "魔宫第五层，建议等级35|更多的金币，更多的经验，更强的怪物，期待你的挑战",
			"魔宫第六层，建议等级45|更多的金币，更多的经验，更强的怪物，期待你的挑战" };
	private static final String[] kingLevelHints = { "魔皇第一层，建议等级10|更多的金币，更多的经验，超强头目，期待你的挑战\u00a0",
			"魔皇第二层，建议等级20|更多的金币，更多的经验，超强头目，期待你的挑战", "魔皇第三层，建议等级25|更多的金币，更多的经验，超强头目，期待你的挑战",
			"魔皇第四层，建议等级30|更多的金币，更多的经验，超强头目，期待你的挑战", "魔皇第五层，建议等级35|更多的金币，更多的经验，超强头目，期待你的挑战",
			"魔皇第六层，建议等级45|更多的金币，更多的经验，超强头目，期待你的挑战" };
	private GameView host;
	private boolean visible;
	private float screenWidth;
	private float screenHeight;
	ButtonSprite confirmButton;
	ButtonSprite upButton;
	ButtonSprite downButton;
	ButtonSprite backButton;
	/**
	 * Three visible slots. The draw loops and the length - 3 scroll limit assume this count of
	 * three.
	 */
	ButtonSprite[] levelButtons = new ButtonSprite[3];
	private int mode;
	/**
	 * Slot 0..2 within the visible window, not a floor number. The floor is scrollOffset +
	 * selectedIndex.
	 */
	private int selectedIndex = 0;
	/**
	 * First floor shown, kept in 0..3 by the up and down buttons.
	 */
	private int scrollOffset = 0;
	/**
	 * Created only in show. draw and onEnter reach it only while visible, which only show can set,
	 * so it exists before any use.
	 */
	private ScrollTextView scrollText;

	public LevelSelectView(GameView host) {
		this.posX = 0;
		this.posY = 0;
		// The background bitmap's size defines the panel; the back button is placed at its
		// bottom-right corner.
		this.screenWidth = TileBitmaps.background.getWidth();
		this.screenHeight = TileBitmaps.background.getHeight();
		this.visible = false;
		for (int i = 0; i < levelButtons.length; i++) {
			levelButtons[i] = new ButtonSprite("button_level_select", SceneLoader.loadSpriteData(host.getContext(), "button_level_select"), host);
			levelButtons[i].setAnchor(160, 49);
			// Slots sit 73 px apart at y = 102, 175 and 248. The row labels in draw use the same
			// 73 px spacing.
			levelButtons[i].moveTo(128, 102 + i * 73);
			levelButtons[i].actionListener = this;
		}
		confirmButton = new ButtonSprite("button_queding", SceneLoader.loadSpriteData(host.getContext(), "button_queding"), host);
		confirmButton.setAnchor(160, 49);
		confirmButton.moveTo(154, 447);
		confirmButton.actionListener = this;
		upButton = new ButtonSprite("button_xiangshang", SceneLoader.loadSpriteData(host.getContext(), "button_xiangshang"), host);
		upButton.setAnchor(124, 43);
		upButton.moveTo(posX + 250, posY + 111 - 20);
		upButton.actionListener = this;
		downButton = new ButtonSprite("button_xiangxia", SceneLoader.loadSpriteData(host.getContext(), "button_xiangxia"), host);
		downButton.setAnchor(124, 43);
		downButton.moveTo(posX + 250, posY + 249 - 20);
		downButton.actionListener = this;
		backButton = new ButtonSprite("button_zfanhui", SceneLoader.loadSpriteData(host.getContext(), "button_zfanhui"), host);
		backButton.setAnchor(47, 47);
		backButton.moveTo(screenWidth - 23 - 5, screenHeight - 47);
		backButton.actionListener = this;
		// host is stored last; the constructor body uses the parameter directly.
		this.host = host;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			canvas.drawBitmap(TileBitmaps.background, this.posX, this.posY, paint);
			Bitmap title;
			if (mode == 0) {
				title = TileBitmaps.mobTitle;
			} else {
				title = TileBitmaps.kingTitle;
			}
			canvas.drawBitmap(title, posX + (screenWidth - title.getWidth()) / 2, 15, paint);
			for (int i = 0; i < levelButtons.length; i++) {
				levelButtons[i].render(canvas, paint);
				if (selectedIndex == i) {
					// The frame is offset by half the button's size, plus 3 and 4 px, from the
					// button position.
					canvas.drawBitmap(TileBitmaps.selectionFrame, levelButtons[i].posX - levelButtons[i].getWidth() / 2 - 3,
							levelButtons[i].posY - levelButtons[i].getHeight() / 2 - 4, paint);
				}
			}
			confirmButton.render(canvas, paint);
			confirmButton.render(canvas, paint);
			upButton.render(canvas, paint);
			downButton.render(canvas, paint);
			backButton.render(canvas, paint);
			FontHelper font = new FontHelper(25);
			if (mode == 0) {
				// Rows run from scrollOffset to scrollOffset + 2. A floor is drawn white with a
				// black outline if counters[floor*3+2] is positive, otherwise all grey. With
				// scrollOffset 2, rows 2, 3 and 4 check counters 8, 11 and 14.
				for (int i = scrollOffset; i < scrollOffset + 3; i++) {
					GameUtil.drawOutlinedText(canvas, mobLevelNames[i], 80, 110 + (i - scrollOffset) * 73, ItemData.counters[i * 3 + 2] > 0 ? -1
							: 0xFFCCCCCC, ItemData.counters[i * 3 + 2] > 0 ? 0xff000000
							: 0xFFCCCCCC, font.paint);
				}
			} else {
				// The king list checks the same counters[floor*3+2], which equals the king stageId
				// set on confirm.
				for (int i = scrollOffset; i < scrollOffset + 3; i++) {
					GameUtil.drawOutlinedText(canvas, kingLevelNames[i], 80, 110 + (i - scrollOffset) * 73, ItemData.counters[i * 3 + 2] > 0 ? -1
							: 0xFFCCCCCC, ItemData.counters[i * 3 + 2] > 0 ? 0xff000000
							: 0xFFCCCCCC, font.paint);
				}
			}
			scrollText.draw(canvas, paint);
		}
	}

	@Override
	public final void onEnter(TreeNode node) {
		// The button sound plays for every event before the source is identified.
		host.sounds.play(SoundManager.buttonSound);
		// Events arrive from a child node, so the sender is identified by comparing its parent
		// with each button.
		if (node.getParent() == backButton) {
			show(false, 0);
		}
		if (node.getParent() == upButton) {
			scrollOffset--;
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
		if (node.getParent() == downButton) {
			scrollOffset++;
			// The cap is 6 - 3 = 3, so the last window shows floors 3..5.
			if (scrollOffset > mobLevelNames.length - 3) {
				scrollOffset = mobLevelNames.length - 3;
			}
		}
		// The first list uses stageId = floor*3 and checks the flag at stageId + 2; the second
		// uses stageId = floor*3 + 2 and checks stageId itself, so both read counters[floor*3+2].
		// For example, scrollOffset 1 with slot 2 is floor 3: stageId 9 or 11, both checking
		// counters[11], with bossName "map_boss_3". hardMode and stageId are set even when the
		// floor stays locked.
		if (node.getParent() == confirmButton) {
			Settings.loadBoxKeys();
			host.hardMode = true;
			if (mode == 0) {
				host.stageId = (scrollOffset + selectedIndex) * 3;
				if (ItemData.counters[host.stageId + 2] > 0) {
					host.setNextMode(1);
				} else {
					GameUtil.showAlert("此区域未开启，请继续努力，谢谢！！");
				}
			} else {
				host.stageId = (scrollOffset + selectedIndex) * 3 + 2;
				if (ItemData.counters[host.stageId] > 0) {
					host.bossName = "map_boss_" + (scrollOffset + selectedIndex);
					host.setNextMode(1);
				} else {
					GameUtil.showAlert("此区域未开启，请继续努力，谢谢！！");
				}
			}
		}
		for (int i = 0; i < levelButtons.length; i++) {
			if (node.getParent() == levelButtons[i]) {
				// The first tap on a different slot only selects it and swaps the hint text. A
				// second tap on the same slot falls through to the confirm logic below.
				if (selectedIndex != i) {
					selectedIndex = i;
					if (mode == 0) {
						scrollText.setStyle(new FontHelper(20));
						scrollText.setText(mobLevelHints[i + scrollOffset]);
					} else {
						scrollText.setStyle(new FontHelper(20));
						scrollText.setText(kingLevelHints[i + scrollOffset]);
					}
					break;
				}
				Settings.loadBoxKeys();
				host.hardMode = true;
				if (mode == 0) {
					host.stageId = (scrollOffset + selectedIndex) * 3;
					if (ItemData.counters[host.stageId + 2] > 0) {
						host.setNextMode(1);
					} else {
						GameUtil.showAlert("此区域未开启，请继续努力，谢谢！！");
					}
				} else {
					host.stageId = (scrollOffset + selectedIndex) * 3 + 2;
					if (ItemData.counters[host.stageId] > 0) {
						host.bossName = "map_boss_" + (scrollOffset + selectedIndex);
						host.setNextMode(1);
					} else {
						GameUtil.showAlert("此区域未开启，请继续努力，谢谢！！");
					}
				}
				break;
			}
		}
	}

	/**
	 * Also used to hide the panel (the back button calls show(false, 0)). Every call rebuilds the
	 * hint box from the first floor's hint and resets scrollOffset and selectedIndex to 0.
	 */
	public final void show(boolean visible, int mode) {
		this.visible = visible;
		this.mode = mode;
		if (this.mode == 0) {
			scrollText = new ScrollTextView(31, 290, 247, 162);
			scrollText.setStyle(new FontHelper(20));
			scrollText.setText(mobLevelHints[0]);
		} else {
			scrollText = new ScrollTextView(31, 290, 247, 162);
			scrollText.setStyle(new FontHelper(20));
			scrollText.setText(kingLevelHints[0]);
		}
		scrollOffset = 0;
		selectedIndex = 0;
	}

	@Override
	public final boolean onPress(float x, float y) {
		// Every button receives the event, whichever one is hit. The result is false in both
		// branches, so touches are never consumed here.
		if (visible) {
			for (int i = 0; i < levelButtons.length; i++) {
				levelButtons[i].onPress(x, y);
			}
			confirmButton.onPress(x, y);
			upButton.onPress(x, y);
			downButton.onPress(x, y);
			backButton.onPress(x, y);
			return false;
		}
		return false;
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		if (visible) {
			for (int i = 0; i < levelButtons.length; i++) {
				levelButtons[i].onTouchMove(x, y);
			}
			confirmButton.onTouchMove(x, y);
			upButton.onTouchMove(x, y);
			downButton.onTouchMove(x, y);
			backButton.onTouchMove(x, y);
			return false;
		}
		return false;
	}

	@Override
	public final boolean onRelease(float x, float y) {
		if (visible) {
			for (int i = 0; i < levelButtons.length; i++) {
				levelButtons[i].onRelease(x, y);
			}
			confirmButton.onRelease(x, y);
			upButton.onRelease(x, y);
			downButton.onRelease(x, y);
			backButton.onRelease(x, y);
			return false;
		}
		return false;
	}

	@Override
	public final void updateLogic() {
		// Button animations advance only while the panel is visible.
		if (visible) {
			for (int i = 0; i < levelButtons.length; i++) {
				levelButtons[i].update();
			}
			confirmButton.update();
			upButton.update();
			downButton.update();
			backButton.update();
		}
	}

	public final boolean isVisible() {
		return visible;
	}

}
