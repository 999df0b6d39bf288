/*
 * Draws one cell of a grid bitmap: setColumn picks the cell, and draw, only while visible, hands
 * the bitmap, column, gap, position and cell size to GameUtil.drawNumberSprite.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

public final class GridSprite extends ImageSprite {
  private int gap;
  private int column;
  private int cellWidth;
  private int cellHeight;

  /**
   * 构造方法
   * 
   * @param v
   * @param name
   * @param bitmap
   */
  public GridSprite(GameView v, String name, Bitmap bitmap) {
    super(v, name, bitmap);
    // Cell width is fixed at 30 pixels, while cell height takes whatever getHeight reports when
    // the sprite is built.
    this.cellWidth = 30;
    this.cellHeight = (int) getHeight();
  }

  public final void setColumn(int column) {
    // Choosing a column always resets the gap to 0.
    this.column = column;
    this.gap = 0;
  }

  @Override
  public final void draw(Canvas canvas, Paint paint) {
    if (isVisible()) {
      GameUtil.drawNumberSprite(canvas, getBitmap(), this.column, this.gap, (int) this.posX,
          (int) this.posY, this.cellWidth, this.cellHeight, 4, paint);
    }
  }
}
