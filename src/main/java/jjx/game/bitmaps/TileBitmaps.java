package jjx.game.bitmaps;

import android.graphics.Bitmap;

/**
 * The four bitmaps of the level select panel are loaded and freed as one set.
 */
public final class TileBitmaps {
	public static Bitmap background;
	public static Bitmap mobTitle;
	public static Bitmap kingTitle;
	public static Bitmap selectionFrame;

	public static void recycleAll() {
		// background stands for the whole set. A second call finds it null and does nothing.
		if (background != null) {
			background.recycle();
			background = null;
			mobTitle.recycle();
			mobTitle = null;
			kingTitle.recycle();
			kingTitle = null;
			selectionFrame.recycle();
			selectionFrame = null;
		}

	}

}
