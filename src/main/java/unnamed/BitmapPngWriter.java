/*
 * Encodes a bitmap as PNG onto a stream for FileStore; PNG is lossless, so the quality value 100
 * has no effect.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

class BitmapPngWriter implements StreamWriter {
	final ImageStore store;
	final Bitmap bitmap;
	
	BitmapPngWriter(ImageStore store, Bitmap b) {
		this.store = store;
		this.bitmap = b;
	}

	@Override
	public void write(OutputStream out) {
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	}
}
