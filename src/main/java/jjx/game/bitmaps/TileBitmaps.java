package jjx.game.bitmaps;

import android.graphics.Bitmap;

/**
 * The four tile bitmaps are loaded and freed as one set.
 */
public final class TileBitmaps {
	public static Bitmap tile0;
	public static Bitmap tile1;
	public static Bitmap tile2;
	public static Bitmap tile3;

	public static void recycleAll() {
		// tile0 stands for the whole set. A second call finds it null and does nothing.
		if (tile0 != null) {
			tile0.recycle();
			tile0 = null;
			tile1.recycle();
			tile1 = null;
			tile2.recycle();
			tile2 = null;
			tile3.recycle();
			tile3 = null;
		}

	}

}
