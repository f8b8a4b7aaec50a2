package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Brush loader which takes bitmap data from resources
 */
final class ResourceBrushLoader implements BrushTipLoader {
	@Override
	public Bitmap loadBitmap(final BrushStyle brushStyle) {
		// The drawable for the style's id must be a BitmapDrawable, or the cast throws.
		return ((BitmapDrawable) AppContext.getContext().getResources().getDrawable(brushStyle.getDrawableId())).getBitmap();
	}
}
