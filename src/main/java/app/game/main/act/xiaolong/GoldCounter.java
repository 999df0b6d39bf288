/*
 * Shows the player's gold total in a panel near the top right. At construction it also places a
 * buy-gold button beside the panel on the UI layer.
 */
package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.GameUtil;
import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.sprite.ButtonSprite;

public final class GoldCounter extends Sprite {
    public GameView scene;
    public ButtonSprite buyGoldButton;
    public float x;
    public float y;

    public GoldCounter(GameView gameView) {
        this.scene = gameView;
        // The panel's right edge sits 180 px from the screen edge; for example, a 1280-wide screen
        // and a 300-wide panel give x = 800.
        this.x = gameView.screenWidth - GameBitmaps.goldPanel.getWidth() - 180.0f;
        this.y = 15.0f;
        // Frames come from the cached list for "button_jinbi", so that name must already be
        // registered in ItemData.
        this.buyGoldButton = new ButtonSprite("button_jinbi", ItemData.spriteCache.get(ItemData.indexOfScene("button_jinbi")), gameView);
        this.buyGoldButton.setAnchor(100, 100);
        this.buyGoldButton.moveTo(this.x - 50.0f, this.y + 40.0f);
        gameView.uiLayer.addLayer(this.buyGoldButton);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(GameBitmaps.goldPanel, this.x, this.y, paint);
        // Draws up to 8 digits, each 41x40, starting 55 px into the panel and reading the packet
        // panel's gold on every frame.
        GameUtil.drawNumberSprite(canvas, GameBitmaps.goldDigits, this.scene.packetPanel.gold, -25, ((int) this.x) + 55, ((int) this.y) + 5, 41, 40, 8, paint);
    }

    @Override
    public final void updateLogic() {
    }
}
