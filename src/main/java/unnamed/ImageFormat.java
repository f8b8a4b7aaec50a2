/*
 * Each constant pairs a file extension and MIME type with the Bitmap compression format, ready to
 * be passed to Bitmap.compress.
 */
package unnamed;

import android.graphics.Bitmap;

public enum ImageFormat {
	PNG("png", "image/png", Bitmap.CompressFormat.PNG),
	JPEG("jpg", "image/jpeg", Bitmap.CompressFormat.JPEG);
	
	private String extension;
	private String mimeType;
	private Bitmap.CompressFormat compressFormat;
	
	private ImageFormat(String extension, String mimeType, Bitmap.CompressFormat compressFormat) {
		this.extension = extension;
		this.mimeType = mimeType;
		this.compressFormat = compressFormat;
	}

	public String getMimeType() {
		return mimeType;
	}

	public Bitmap.CompressFormat getCompressFormat() {
		return compressFormat;
	}
	
	
}
