/*
 * Keeps an ordered array of child sprites and passes drawing, per-frame updates, onEnter and touch
 * events to them in array order, so later children draw over earlier ones. While paused, updates,
 * onEnter and touch events stop reaching the children, but drawing goes on. Adding or removing a
 * child builds a new array of the new length. updateLogic also steps the group's alpha by 20 per
 * frame while fadeIn or fadeOut is set. clear frees child bitmaps before emptying the array.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * 层的工具类
 */
public final class LayerGroup extends Sprite {
	/**
	 * Starts as an empty array, and each add or remove replaces it, so an index held across those
	 * calls may point to a different child.
	 */
	private Sprite[] layers = new Sprite[0];
	private boolean paused = false;
	private boolean visible = true;
	public boolean fadeIn;
	public boolean fadeOut;
	private float width;
	private float height;

	/**
	 * 交换两层的位置
	 * 
	 * @param idx0
	 * @param idx1
	 */
	public final void swapLayers(int idx0, int idx1) {
		// Indices are not checked; one outside the array throws ArrayIndexOutOfBoundsException.
		Sprite s = this.layers[idx0];
		this.layers[idx0] = this.layers[idx1];
		this.layers[idx1] = s;
	}

	/**
	 * 绘图方法
	 * 
	 * @param canvas
	 * @param paint
	 */
	@Override
	public final void draw(Canvas canvas, Paint paint) {
		if ((this.visible) && (this.layers != null)) {
			for (int i = 0; i < this.layers.length; i++) {
				this.layers[i].render(canvas, paint);
			}
		}
	}

	/**
	 * 添加一层
	 * 
	 * @param sprite
	 */
	public final void addLayer(Sprite sprite) {
		if (this.layers != null) {
			Sprite[] sprites = new Sprite[this.layers.length];
			System.arraycopy(this.layers, 0, sprites, 0, this.layers.length);
			this.layers = null;
			this.layers = new Sprite[sprites.length + 1];
			System.arraycopy(sprites, 0, this.layers, 0, sprites.length);
			// The new sprite goes last, so it draws on top and findLayer searches it first; adding
			// the same sprite twice keeps both entries.
			this.layers[(this.layers.length - 1)] = sprite;
		}
	}

	/**
	 * 暂停
	 * 
	 * @param paused
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 按标签查找层
	 * 
	 * @param tag
	 * @return
	 */
	public final Sprite findLayer(String tag) {
		if (this.layers != null) {
			// Searches from the end, so with duplicate tags the most recently added layer wins.
			for (int i = this.layers.length - 1; i >= 0; i--) {
				Sprite sprite = this.layers[i];
				if (sprite.getTag().equals(tag)) {
					return sprite;
				}
			}
			System.out.println("对象" + tag + "不在GameScene里面");
			return null;
		}
		return null;
	}

	/**
	 * 清理
	 * 
	 * @param layer
	 */
	public final void removeLayer(Sprite layer) {
		if (this.layers != null) {
			int index = -1;
			for (int i = 0; i < this.layers.length; i++) {
				Sprite sprite = this.layers[i];
				if (layer.equals(sprite)) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				System.out.println(new StringBuilder(String.valueOf(layer.getTag())).append(" not in zhe layers zhe layers size=")
						.append(this.layers.length).toString());
				return;
			}
			// Removing B from [A, B, C] finds index 1; the shift gives [A, C, C], and copying the
			// first two entries yields [A, C]. Only the first equal entry is removed.
			this.layers[index] = null;
			for (int i = index; i < this.layers.length - 1; i++) {
				this.layers[i] = this.layers[(i + 1)];
			}
			Sprite[] sprites = new Sprite[this.layers.length - 1];
			System.arraycopy(this.layers, 0, sprites, 0, sprites.length);
			this.layers = null;
			this.layers = sprites;
		}
	}

	/**
	 * 按钮的操作
	 * 
	 * @param posx
	 * @param posy
	 * @return boolean
	 */
	@Override
	public final boolean onPress(float posx, float posy) {
		try {
			if ((!this.paused) && (this.layers != null)) {
				for (int i = 0; (i < this.layers.length) && (i <= this.layers.length - 1); i++) {
					// Stops at the first child whose onPress returns true, so at most one child
					// consumes a press; the group itself always reports false and swallows any
					// exception.
					if ((this.layers[i] != null) && (this.layers[i].onPress(posx, posy)))
						break;
				}
			}
			return false;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * @param mousex
	 * @param mousey
	 * @return boolean
	 */
	@Override
	public final boolean onTouchMove(float mousex, float mousey) {
		try {
			if ((!this.paused) && (this.layers != null)) {
				for (int i = 0; i < this.layers.length; i++) {
					if (this.layers[i] != null) {
						// Unlike onPress, every non-null child gets the move, whatever it returns.
						this.layers[i].onTouchMove(mousex, mousey);
					}
				}
			}
			return false;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 获取层
	 * 
	 * @param idx
	 * @return
	 */
	public final Sprite getLayer(int idx) {
		Sprite sprite = null;
		if (this.layers != null) {
			// Only the upper bound is checked; an index past the end logs a message and returns
			// null.
			if (idx < this.layers.length) {
				sprite = this.layers[idx];
			} else {
				System.out.println("index" + idx + "out zhe size");
			}
		}
		return sprite;
	}

	/**
	 * @param mousex
	 * @param mousey
	 * @return boolean
	 */
	@Override
	public final boolean onRelease(float mousex, float mousey) {
		try {
			if ((!this.paused) && (this.layers != null)) {
				// The empty loop body walks the children until one handles the release, the same
				// rule as onPress.
				for (int i = 0; (i < this.layers.length) && ((this.layers[i] == null) || (!this.layers[i].onRelease(mousex, mousey))); i++)
					;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 设置尺寸
	 * 
	 * @param width
	 * @param height
	 */
	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// Both pivots sit at the centre of the group's own size, not of any child.
		setRotationPivot(new PointF(this.width / 2.0F, this.height / 2.0F));
		setScalePivot(new PointF(this.width / 2.0F, this.height / 2.0F));
	}

	@Override
	public final void onEnter() {
		if ((!this.paused) && (this.layers != null)) {
			for (int i = 0; i < this.layers.length; i++) {
				this.layers[i].onEnter();
			}
		}
	}

	@Override
	public final void updateLogic() {
		if ((!this.paused) && (this.layers != null)) {
			// Each fade flag clears only when getAlpha reads exactly 255 or exactly 0 after the
			// step of 20; if both flags are set, both steps run in the same frame.
			if (this.fadeIn) {
				setAlpha(getAlpha() + 20);
				if (getAlpha() == 255) {
					this.fadeIn = false;
				}
			}
			if (this.fadeOut) {
				setAlpha(getAlpha() - 20);
				if (getAlpha() == 0) {
					this.fadeOut = false;
				}
			}
			for (int i = 0; i < this.layers.length; i++) {
				// Children are updated after the fade step, in array order.
				this.layers[i].update();
			}
		}
	}

	/**
	 * 
	 * @return width
	 */
	public final float getWidth() {
		return this.width;
	}

	/**
	 * 
	 * @return height
	 */
	public final float getHeight() {
		return this.height;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	/**
	 * 释放所有的资源
	 */
	public final void clear() {
		if (this.layers != null) {
			for (int i = 0; i < this.layers.length; i++) {
				Sprite sprite = this.layers[i];
				// ImageLayer children recycle their bitmaps and BitmapMapLayer children are
				// cleared. Each slot is then nulled and the array reset to empty, so getLayerCount
				// returns 0 afterwards.
				if ((sprite != null) && ((sprite instanceof ImageLayer))) {
					((ImageLayer) sprite).release();
				}
				if ((sprite != null) && ((sprite instanceof BitmapMapLayer))) {
					((BitmapMapLayer) sprite).clear();
				}
				this.layers[i] = null;
			}
			this.layers = new Sprite[0];
		}
	}

	public final int getLayerCount() {
		return this.layers.length;
	}
}
