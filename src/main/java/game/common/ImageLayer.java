/*
 * Draws one bitmap at a world position offset by the GameView camera, so its screen x is posX -
 * cameraX and its screen y is posY - cameraY. onEnter moves the layer by a share of the camera's
 * horizontal movement and re-centres the rotation and scale pivots on its screen position. draw
 * then skips the bitmap when it lies wholly left or right of the screen. release recycles the
 * bitmap and leaves getBitmap returning null.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.game.main.act.xiaolong.GameView;

public class ImageLayer extends DirectionalLayer {
  private Bitmap bitmap;
  private float width;
  private float height;
  private boolean visible = true;
  public GameView view;
  /**
   * Share of horizontal camera movement that onEnter adds to posX: 0 keeps the layer fixed in the
   * world, and 1 keeps it fixed on screen.
   */
  private float parallax;
  private String imageName;

  /**
   * 构造方法
   * 
   * @param v
   * @param name
   * @param bitmap
   */
  public ImageLayer(GameView v, String name, Bitmap bitmap) {
    this.view = v;
    this.imageName=name;
    this.bitmap = bitmap;
    this.width = this.bitmap.getWidth();
    this.height = this.bitmap.getHeight();
  }

  /**
   * 设置坐标
   * 
   * @param x
   * @param y
   * @param parallax
   */
  public final void setPosition(float x, float y, float parallax) {
    this.posX = x;
    this.posY = y;
    this.parallax = parallax;
  }

  /**
   * 绘图方法
   * 
   * @param canvas
   * @param paint
   */
  @Override
  public void draw(Canvas canvas, Paint paint) {
    // Culling is horizontal only: with cameraX 100, screenWidth 480 and a 200-wide bitmap, the
    // layer is drawn while posX is between -100 and 580.
    if (this.visible && this.posX - this.view.cameraX + this.bitmap.getWidth() >= 0
        && this.posX - this.view.cameraX <= this.view.screenWidth) {
      canvas
          .drawBitmap(this.bitmap, this.posX - this.view.cameraX, this.posY - this.view.cameraY,
              paint);
    }
  }

  @Override
  public void updateLogic() {

  }

  /**
   * 设置是否可见
   * 
   * @param visible
   */
  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * 获取高度
   * 
   * @return
   */
  public final float getHeight() {
    return this.height;
  }

  /**
   * 获取宽度
   * 
   * @return
   */
  public final float getWidth() {
    return this.width;
  }

  /**
   * 重新定位图片
   */
  @Override
  public final void onEnter() {
    if (this.view.cameraX != this.view.lastCameraX && this.parallax != 0) {
      // With the camera moved from 0 to 40 and parallax 0.5, posX grows by 20, so on screen the
      // layer slides 20 pixels left instead of 40.
      this.posX += (this.view.cameraX - this.view.lastCameraX) * this.parallax;
    }
    setRotationPivot(new PointF(this.posX - this.view.cameraX + this.width / 2,
        this.posY - this.view.cameraY + this.height / 2));
    setScalePivot(new PointF(this.posX - this.view.cameraX + this.width / 2, this.posY
        - this.view.cameraY + this.height / 2));
  }

  public final Bitmap getBitmap() {
    return this.bitmap;
  }

  public final boolean isVisible() {
    return this.visible;
  }

  /**
   * 释放
   */
  public void release() {
    // The null check turns a second release into a no-op.
    if (this.bitmap != null) {
      this.bitmap.recycle();
      this.bitmap = null;
      System.out.println("clear ImageLayer bitmap   "+this.imageName);
    }
  }
}
