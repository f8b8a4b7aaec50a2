/*
 * Decodes a bitmap from a stream for ImageStore.loadBitmap; decodeStream yields null if the data
 * cannot be decoded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

class BitmapStreamReader implements StreamReader {
	final ImageStore store;
	
	BitmapStreamReader(ImageStore store) {
		this.store = store;
	}						

	@Override
	public Bitmap read(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
