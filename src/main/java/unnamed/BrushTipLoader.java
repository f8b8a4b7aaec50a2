package unnamed;

import android.graphics.Bitmap;

/**
 * Defines method for loading brush tip bitmap(s) for style(s)
 */
public interface BrushTipLoader {
	/**
	 * @param brushStyle BrushStyle to create a tip for
	 * @return A Bitmap containing the brush tip
	 */
	public Bitmap loadBitmap(final BrushStyle brushStyle);
}
