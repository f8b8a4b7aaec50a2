package unnamed;

import android.graphics.Bitmap;

/**
 * Performs building and releasing of stroke image
 */
public interface BitmapRenderer {
	/**
	 * Returns the stroke image.
	 * @param restart Whether image should be reset
	 * @return stroke image as Bitmap
	 */
	public Bitmap renderBitmap(boolean restart);
	
	/**
	 * Frees all allocated objects
	 */
	public void release();
}
