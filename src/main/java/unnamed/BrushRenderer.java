package unnamed;

import android.graphics.Bitmap;

import org.cynobex.core.GraphicsUtil;

/**
 * Provides brush-specific operations like creating a Bitmap representation for brush tip
 */
public class BrushRenderer {
	
	/**
	 * Every tip image comes from drawable resources through this loader.
	 */
	private static BrushTipLoader tipLoader = new ResourceBrushLoader();

	/**
	 * Creates brush tip bitmap with alpha channel based on given brush's style,
	 * size and color.
	 *
	 * @param brush Brush to create a tip for
	 *
	 * @return Brush tip bitmap
	 */
	public static Bitmap renderBrushTip(Brush brush) {
		BrushStyle style = brush.getStyle();
		final int size = brush.getSize();
		
		// createThumbnail returns a new mutable bitmap, so applyOpacity can write into it without
		// touching the loader's bitmap.
		Bitmap tip = ThumbnailUtil.createThumbnail(tipLoader.loadBitmap(style), size, true);
		applyOpacity(tip, brush.getColor(), style.isClipped());
		
		return tip;
	}
	
	/**
	 * Loads scaled brush tip image of given style and size.
	 * Equal to Bitmap.createScaledBitmap(b, size, size, true)
	 */
	public static Bitmap loadScaledTip(BrushStyle style, int size) {
		return Bitmap.createScaledBitmap(tipLoader.loadBitmap(style), size, size, true);
	}	

    /**
     * Replaces the tip's color with the given RGB value and scales the tip's alpha
     * channel by the given color's alpha.
     * @param b		Bitmap to apply opacity to
     * @param color			The opacity color
     */
    
    private static void applyOpacity(Bitmap b, int color, boolean clip) {
		int w = b.getWidth();
		int h = b.getHeight();
		final int px[] = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		// The alpha is offset by one so that full tip alpha and full brush alpha give (255*256)>>8
		// = 255, while brush alpha 0 gives 0.
		final int a = (color >>> 24) + 1;
		color = color & 0xFFFFFF;
		for (int i = 0; i < px.length; i++) {
			int alpha = (px[i] >>> 24) * a;
			alpha >>= 8;
			alpha <<= 24;
			// Every pixel takes the brush RGB. Only the tip's scaled alpha remains from the image.
			px[i] = alpha | color;
		}
		
		b.setPixels(px, 0, w, 0, 0, w, h);
	}
	

	/**
	 * Renders a stroke preview with given brush
	 *
	 * @param brush Brush to use
	 *
	 * @return Bitmap of a rough stroke
	 */
	public static Bitmap renderPreviewStroke(final Brush brush) {
		final int width = AppContext.getScreenWidth() / 2;
		final int height = width / 2;
		final int amplitude = width / 22;
		
		final Brush previewBrush = new Brush(brush);
		// Previews always draw in black, keeping the brush's own alpha.
		previewBrush.setRgb(0x00000000);
		
		final GraphicsUtil g = new GraphicsUtil();

		g.createBlankBitmap(width, height, 0xFFFFFFFF);
		 
		// The stroke spans the middle half of the width. For width 400, x runs from 100 to 300,
		// with height 200 and amplitude 18.
		int fullDistance = width * 3 / 4 - width / 4;
		int startX = width / 4;
		int startY = height / 2;
		final int PREVIEW_STROKE_POINTS = 40;

		g.beginStroke(startX, startY, previewBrush);
		
		float x = startX;
		float y = startY;
		// Covers one full sine period over 40 points. Starting at i = 1 puts the first point past
		// the stroke start.
		for (int i = 1; i <= PREVIEW_STROKE_POINTS; i++) {
			x = startX + (float) fullDistance * i / PREVIEW_STROKE_POINTS;
			y = startY + (float) amplitude * (float) Math.sin(i * 2 * Math.PI
					/ PREVIEW_STROKE_POINTS);

			g.addPoint(x, y);
		}
		g.endStroke(x, y);

		Bitmap result = g.getBitmap();
		g.releaseBuffers();

		return result;
	}	
}
