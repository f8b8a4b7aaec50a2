package unnamed;

import android.graphics.Bitmap;

import org.cynobex.core.GraphicsUtil;

/**
 * Logs a fill operation for later undo/redo
 */
public class PixelOperation extends HistoryOperation {
	/**
	 * Keeps the bitmap reference, not a copy. Undo and redo flood-fill from the same seed point.
	 */
	private Bitmap original;
	private int x;
	private int y;
	private int oldColor;
	private int newColor;
	
	/**
	 * 
	 * @param original A layer to redraw pixels on
	 * @param x Start x coord for building area
	 * @param y Start y coord for building area
	 * @param oldColor Color to replace
	 * @param newColor Target color
	 */
	public PixelOperation(Bitmap original, int x, int y, int oldColor, int newColor) {
		this.original = original;
		this.x = x;
		this.y = y;
		this.oldColor = oldColor;
		this.newColor = newColor;
	}
	
	@Override
	public void undo() {
		GraphicsUtil f = new GraphicsUtil();
		f.setBitmap(original);
		// Restores the old color only when the fill from (x, y) reaches the same pixels the
		// original fill changed.
		f.floodFill(x, y, oldColor);
	}

	@Override
	public void redo() {
		GraphicsUtil f = new GraphicsUtil();
		f.setBitmap(original);
		f.floodFill(x, y, newColor);
	}
}
