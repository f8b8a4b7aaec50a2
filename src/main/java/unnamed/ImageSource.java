package unnamed;

import android.graphics.Bitmap;

/**
 * Provides access to currently loaded image
 */
public interface ImageSource {

	/**
	 * Returns currently loaded image 
	 */
	public Bitmap getBitmap();
}
