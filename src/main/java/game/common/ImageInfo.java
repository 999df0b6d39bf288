/*
 * Pairs a bitmap with a name; both fields start null.
 */
package game.common;

import android.graphics.Bitmap;

public final class ImageInfo
{
	public Bitmap bitmap;
	
	public String name;
}
