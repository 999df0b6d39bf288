package app.game.main.act.xiaolong;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.GameUtil;
import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;

/**
 * Floating damage number shown at a world position; it rises and fades out, then removes itself.
 */
public final class DamageLabel extends Sprite {
    private int amount;
    private int kind = 0;
    public GameView scene;
    public float x;
    public float y;

    public DamageLabel(GameView gameView, int amount, int kind) {
        this.scene = gameView;
        this.amount = amount;
        this.kind = kind;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // The number is drawn 20 pixels right of x, and the minus sign cut from offset 410 of the
        // same digit strip sits 30 pixels left of x.
        GameUtil.drawNumberSprite(canvas, this.kind == 0 ? GameBitmaps.enemyDamageDigits : GameBitmaps.playerDamageDigits, this.amount, -25, ((int) (this.x - this.scene.cameraX)) + 20, (int) (this.y - this.scene.cameraY), 41, 40, 2, paint);
        GameUtil.drawClippedBitmap(canvas, this.kind == 0 ? GameBitmaps.enemyDamageDigits : GameBitmaps.playerDamageDigits, (this.x - this.scene.cameraX) - 30.0f, this.y - this.scene.cameraY, 410, 0, 41, 40, paint);
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void updateLogic() {
        // Alpha drops 10 each update; removal needs it to hit exactly 0, so the start alpha must
        // be a multiple of 10.
        setAlpha(getAlpha() - 10);
        if (getAlpha() == 0) {
            this.scene.spriteLayer.removeLayer(this);
        }
        this.y -= 10.0f;
    }
}
