/*
 * A layer that draws its full bitmap at posX, posY with the given paint and does nothing on logic
 * updates.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

public class ImageSprite extends ImageLayer{

    public ImageSprite(GameView owner, String name, Bitmap b) {
        super(owner, name, b);

    }

    @Override
    public void draw(Canvas g,Paint paint){
        g.drawBitmap(this.getBitmap(), posX, posY, paint);
    }

    @Override
    public void updateLogic() {
    }
}
