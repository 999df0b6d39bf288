/*
 * Draws an in-game menu docked to the right edge: a dialog background with five buttons stacked 85
 * pixels apart and a label painted over each. While visible it forwards draw, touch and update
 * calls to every button. While hidden it draws nothing and ignores input. The private visible flag
 * is its only switch; callers set it through setVisible and read it through isVisible.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.FontHelper;
import game.common.GameUtil;
import game.common.Sprite;
import game.tree.NodeEnterListener;
import game.tree.TreeNode;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.loader.SceneLoader;

public final class MenuPanel extends Sprite implements NodeEnterListener {

	private GameView gameView;
	private float panelWidth;
	private float panelHeight;
	private float panelX;
	private float panelY;
	private boolean visible;
	private jjx.game.sprite.ButtonSprite resumeButton;
	private jjx.game.sprite.ButtonSprite shopButton;
	private jjx.game.sprite.ButtonSprite packButton;
	private jjx.game.sprite.ButtonSprite settingsButton;
	private jjx.game.sprite.ButtonSprite returnMapButton;

	/**
	 * Label order matches the button order. Index i is drawn at panelY + 110 + i * 85, which is 10
	 * pixels below the button placed at panelY + 100 + i * 85.
	 */
	private static final String[] menuLabels = { "返回游戏", "游戏商店", "游戏包裹", "游戏设置", "返回地图" };

	public MenuPanel(GameView gameview) {
		this.gameView = gameview;
		this.visible = false;
		panelWidth = GameBitmaps.dialogBackground.getWidth();
		panelHeight = GameBitmaps.dialogBackground.getHeight();
		// The panel sits flush with the right edge and is centred vertically. A 1280 by 720 screen
		// with a 400 by 600 background gives panelX 880 and panelY 60.
		panelX = gameview.screenWidth - panelWidth;
		panelY = (gameview.screenHeight - panelHeight) / 2;

		// Each button loads its own copy of the same sprite data and differs only in tag and y
		// position.
		resumeButton = new jjx.game.sprite.ButtonSprite("button_level_select", SceneLoader.loadSpriteData(gameview.getContext(), "button_level_select"), gameview);
		resumeButton.setTag("button_restgame");
		resumeButton.setAnchor(160, 49);
		resumeButton.moveTo(panelX + panelWidth / 2, panelY + 100);

		shopButton = new jjx.game.sprite.ButtonSprite("button_level_select", SceneLoader.loadSpriteData(gameview.getContext(), "button_level_select"), gameview);
		shopButton.setTag("button_shangdian");
		shopButton.setAnchor(160, 49);
		shopButton.moveTo(panelX + panelWidth / 2, panelY + 100 + 85);

		packButton = new jjx.game.sprite.ButtonSprite("button_level_select", SceneLoader.loadSpriteData(gameview.getContext(), "button_level_select"), gameview);
		packButton.setTag("button_baoguo");
		packButton.setAnchor(160, 49);
		packButton.moveTo(panelX + panelWidth / 2, panelY + 100 + 170);

		settingsButton = new jjx.game.sprite.ButtonSprite("button_level_select", SceneLoader.loadSpriteData(gameview.getContext(), "button_level_select"), gameview);
		settingsButton.setTag("button_gameset");
		settingsButton.setAnchor(160, 49);
		settingsButton.moveTo(panelX + panelWidth / 2, panelY + 100 + 255);
		
		returnMapButton = new jjx.game.sprite.ButtonSprite("button_level_select", SceneLoader.loadSpriteData(gameview.getContext(), "button_level_select"), gameview);
		returnMapButton.setTag("button_returnmap");
		returnMapButton.setAnchor(160, 49);
		returnMapButton.moveTo(panelX + panelWidth / 2, panelY + 100 + 340);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		if (this.visible) {

			canvas.drawBitmap(GameBitmaps.dialogBackground, this.panelX, this.panelY, paint);
			this.resumeButton.render(canvas, paint);
			this.returnMapButton.render(canvas, paint);
			this.shopButton.render(canvas, paint);
			this.packButton.render(canvas, paint);
			this.settingsButton.render(canvas, paint);

			// Labels start 100 pixels in from the panel's left edge, whatever the panel's width. A
			// new 28-size FontHelper is made on every visible frame.
			FontHelper fontHelper = new FontHelper(28);

			for (int i = 0; i < menuLabels.length; i++) {
				GameUtil.drawOutlinedText(canvas, menuLabels[i], (int) this.panelX + 100, (int) this.panelY + 110 + i * 85, 0xffffffff, 0xff000000, fontHelper.paint);
			}
		}
	}

	@Override
	public final void onEnter(TreeNode source) {
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public final boolean onPress(float x, float y) {

		if (visible) {
			this.resumeButton.onPress(x, y);
			this.returnMapButton.onPress(x, y);
			this.shopButton.onPress(x, y);
			this.packButton.onPress(x, y);
			this.settingsButton.onPress(x, y);
		}

		return false;
	}

	@Override
	public final boolean onTouchMove(float x, float y) {

		if (visible) {
			this.resumeButton.onTouchMove(x, y);
			this.returnMapButton.onTouchMove(x, y);
			this.shopButton.onTouchMove(x, y);
			this.packButton.onTouchMove(x, y);
			this.settingsButton.onTouchMove(x, y);
		}
		return false;
	}

	@Override
	public final boolean onRelease(float x, float y) {

		if (visible) {
			this.resumeButton.onRelease(x, y);
			this.returnMapButton.onRelease(x, y);
			this.shopButton.onRelease(x, y);
			this.packButton.onRelease(x, y);
			this.settingsButton.onRelease(x, y);
		}
		return false;
	}

	@Override
	public final void updateLogic() {
		if (this.visible) {
			this.resumeButton.update();
			this.returnMapButton.update();
			this.shopButton.update();
			this.packButton.update();
			this.settingsButton.update();
		}
	}

	public final boolean isVisible() {
		return this.visible;
	}
}
