/*
 * Gold-purchase panel that, when visible, draws a dialog background and four stacked buttons:
 * three gold packages and a return entry. It passes touches and per-frame updates to those
 * buttons. While hidden it draws nothing and ignores input. No button action is handled here,
 * since onEnter is empty and each button only carries a tag.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import game.common.FontHelper;
import game.common.GameUtil;
import game.common.Sprite;
import game.tree.NodeEnterListener;
import game.tree.TreeNode;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.loader.SceneLoader;
import jjx.game.sprite.ButtonSprite;

public final class ShopPanel extends Sprite implements NodeEnterListener {
    /**
     * Labels pair with buttons in vertical order, one per 85 px row; the last entry is the return
     * label and is drawn in white.
     */
    private static final String[] labels = new String[]{"1元10万金币", "3元45万金币", "5元80万金币", "返回游戏"};
    private GameView scene;
    private boolean visible;
    private float originX;
    private float originY;
    private float width;
    private float height;
    private ButtonSprite button5;
    private ButtonSprite button1;
    private ButtonSprite button3;
    private ButtonSprite backButton;

    public ShopPanel(GameView gameView) {
        this.scene = gameView;
        this.visible = false;
        this.width = GameBitmaps.dialogBackground.getWidth();
        // The height leaves out the background's 50 px top strip, and draw clips the body starting
        // from row 50.
        this.height = GameBitmaps.dialogBackground.getHeight() - 50;
        this.originX = 0.0f;
        // originX is 0, so the panel sits at the left edge, and originY centres it vertically; for
        // example, a 720-high screen and a 500 px panel give 110.
        this.originY = (gameView.screenHeight - this.height) / 2.0f;
        // Each button loads its sprite data through its own SceneLoader call rather than from
        // ItemData's cache.
        this.button1 = new ButtonSprite("button_level_select", SceneLoader.loadSpriteData(this.scene.getContext(), "button_level_select"), this.scene);
        this.button1.setTag("yuan_1");
        this.button1.setAnchor(160, 49);
        // Buttons are centred horizontally on the panel; the first is 100 px below the top and
        // each next one 85 px lower, giving offsets 100, 185, 270 and 355.
        this.button1.moveTo(this.originX + (this.width / 2.0f), 100.0f + this.originY);
        this.button3 = new ButtonSprite("button_level_select", SceneLoader.loadSpriteData(this.scene.getContext(), "button_level_select"), this.scene);
        this.button3.setTag("yuan_3");
        this.button3.setAnchor(160, 49);
        this.button3.moveTo(this.originX + (this.width / 2.0f), (100.0f + this.originY) + 85.0f);
        this.button5 = new ButtonSprite("button_level_select", SceneLoader.loadSpriteData(this.scene.getContext(), "button_level_select"), this.scene);
        this.button5.setTag("yuan_5");
        this.button5.setAnchor(160, 49);
        this.button5.moveTo(this.originX + (this.width / 2.0f), (100.0f + this.originY) + 170.0f);
        this.backButton = new ButtonSprite("button_level_select", SceneLoader.loadSpriteData(this.scene.getContext(), "button_level_select"), this.scene);
        this.backButton.setTag("button_restgame");
        this.backButton.setAnchor(160, 49);
        this.backButton.moveTo(this.originX + (this.width / 2.0f), (100.0f + this.originY) + 255.0f);
    }

    @Override
    public final boolean onPress(float x, float y) {
        // Every button receives every event, and the method returns false whatever the buttons do.
        if (this.visible) {
            this.button5.onPress(x, y);
            this.button1.onPress(x, y);
            this.button3.onPress(x, y);
            this.backButton.onPress(x, y);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        if (this.visible) {
            this.button5.onTouchMove(x, y);
            this.button1.onTouchMove(x, y);
            this.button3.onTouchMove(x, y);
            this.backButton.onTouchMove(x, y);
        }
        return false;
    }

    @Override
    public final boolean onRelease(float x, float y) {
        if (this.visible) {
            this.button5.onRelease(x, y);
            this.button1.onRelease(x, y);
            this.button3.onRelease(x, y);
            this.backButton.onRelease(x, y);
        }
        return false;
    }

    @Override
    public final void onEnter(TreeNode nodeEntered) {
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if (this.visible) {
            GameUtil.drawClippedBitmap(canvas, GameBitmaps.dialogBackground, this.originX, this.originY, 0, 50, (int) this.width, (int) this.height, paint);
            GameUtil.drawFlippedBitmap(canvas, GameBitmaps.dialogBackground, GameBitmaps.dialogBackground.getHeight() - 50, (int) this.width, this.originX, this.originY - 5.0f, paint);
            // The header and label fonts are built anew on every frame while the panel is shown.
            FontHelper headerFont = new FontHelper(30);
            headerFont.paint.setColor(Color.RED);
            canvas.drawText("购买金币", this.originX + 100.0f, this.originY + 30.0f, headerFont.paint);
            this.button5.render(canvas, paint);
            this.button1.render(canvas, paint);
            this.button3.render(canvas, paint);
            this.backButton.render(canvas, paint);
            FontHelper labelFont = new FontHelper(22);
            for (int i = 0; i < labels.length - 1; i++) {
                // Each label sits 8 px below its button's y and 100 px in from the left, and the
                // return label is drawn 10 px further right.
                GameUtil.drawOutlinedText(canvas, labels[i], ((int) this.originX) + 100, ((int) this.originY) + 108 + (i * 85), Color.RED, Color.BLACK, labelFont.paint);
            }
            GameUtil.drawOutlinedText(canvas, labels[labels.length - 1], ((int) this.originX) + 110, (((int) this.originY) + 108) + ((labels.length - 1) * 85), Color.WHITE, Color.BLACK, labelFont.paint);
        }
    }

    @Override
    public final void updateLogic() {
        if (this.visible) {
            this.button5.update();
            this.button1.update();
            this.button3.update();
            this.backButton.update();
        }
    }

    /**
     * Only flips the flag; unlike SettingsScreen, it changes no layers and does not touch the game
     * controls.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
