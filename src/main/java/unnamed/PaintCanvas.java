/*
 * Wraps a GraphicsUtil that owns the bitmap, stroke drawing, undo history and dirty-region
 * tracking, and picks between a drawing brush and an eraser brush by the current tool. Strokes are
 * begun, extended and ended through it. Each begin, move, undo and redo is also passed to a stroke
 * recorder when one is set. Both brushes start from built-in defaults that the saved settings then
 * override.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.cynobex.core.GraphicsUtil;

/**
 * Holds the bitmap to be painted, draws strokes on it.
 */
public class PaintCanvas implements BitmapRenderer, ImageSource {
	private GraphicsUtil graphics;
	private Tool tool = Tool.BRUSH;
	private Brush brush;
	private Brush eraser;
	private Bitmap overlay;
	private StrokeRecorder strokeListener;
	
	public PaintCanvas () {
		super();
		graphics = new GraphicsUtil();
		graphics.enableHistory();
		
		brush = new Brush(0x32000000, 30, 10, BrushStyle.SOLID);
		eraser = new Brush(0xFFFFFFFF, 80, 10, BrushStyle.SOLID);
		
		AppSettings s = AppContext.getSettings();
		s.loadDrawBrush(brush);
		s.loadEraseBrush(eraser);
	}
	
	@Override
	public Bitmap getBitmap () {
		return graphics.getBitmap();
	}
	
	public Bitmap getRegion (Rect rect) {
		return graphics.getMergedBitmap(rect);
	}
	
	@Override
	public Bitmap renderBitmap (boolean compositeAlpha) {
		return graphics.getBitmap();
	}

	public void beginStroke (float x, float y) {
		// getCurrentBrush runs first, so a tool other than BRUSH or ERASER throws before any
		// drawing or recording happens.
		graphics.beginStroke(x, y, getCurrentBrush());
		if (strokeListener != null) {
			// Tool and brush go to the recorder ahead of the start point, which is truncated to
			// whole pixels.
			strokeListener.setTool(tool);
			strokeListener.setBrush(getCurrentBrush());
			strokeListener.recordStroke((int)x, (int)y);
		}
	}

	/**
	 * Flood-fills with the drawing brush's color.
	 */
	public void fill (int x, int y) {
		// Uses the drawing brush's color even while the eraser is the current tool.
		graphics.floodFill(x, y, brush.getColor());
	}
	
	public void createBlankBitmap (int w, int h, int rgb) {
		graphics.createBlankBitmap(w, h, rgb);
		// The eraser takes the background color, so erasing on a blank bitmap paints that
		// background back.
		eraser.setRgb(rgb);
	}

	public void setBitmap (Bitmap bitmap) {
		graphics.setBitmap(bitmap);
		// The eraser color is reset to white whenever a bitmap is set.
		eraser.setRgb(0xFFFFFF);
	}
	
	public void setTool (Tool tool) {
		if (tool == null) {
			throw new IllegalArgumentException("Paint tool cannot be null");
		}	
		this.tool = tool;
	}
	
	public Tool getTool () {
		return tool;
	}
	
	public void continueStroke (float x, float y) {
		graphics.addPoint(x, y);
		if (strokeListener != null) {
			strokeListener.recordMove((int)x, (int)y);
		}
	}
	
	/**
	 * Applies the color of the pixel at the given point to the drawing brush.
	 * Returns false if the point lies outside the bitmap.
	 */
	public boolean pickColorAt (int localX, int localY) {
		boolean inside = graphics.isInside(localX, localY);
		if (inside) {
			int pixel = graphics.getPixel(localX, localY);
			// Only the drawing brush changes; the eraser keeps its color.
			brush.setRgb(pixel);
		}
		return inside;
	}
	
	public Brush getCurrentBrush () {
		Brush brush;
		switch (tool) {
			case BRUSH:
				brush = this.brush; 
				break;
			case ERASER:
				brush = this.eraser; 
				break;
			default: 
				throw new IllegalStateException("No current brush");
		}
		return brush;
	}
	
	public void endStroke (float x, float y) {
		graphics.endStroke(x, y);
	}
	
	public void reset () {
		// reset, hasChanges and getChangedRect all work on the dirty state that GraphicsUtil keeps
		// for the bitmap.
		graphics.clearDirty();
	}
	
	public boolean hasChanges () {
		return graphics.isDirty();
	}
	
	public Rect getChangedRect () {
		return graphics.getDirtyRect();
	}
	
	public Brush getBrush () {
		return this.brush;
	}
	
	public Brush getEraser () {
		return this.eraser;
	}
	
	public boolean undo () {
		boolean undone = graphics.undo();
		// The recorder logs an undo only when a history step was actually undone, which keeps its
		// log in step with the canvas.
		if (undone && strokeListener != null) {
			strokeListener.writeUndo();
		}
		return undone;
	}

	public boolean redo () {
		boolean redone = graphics.redo();
		if (redone && strokeListener != null) {
			strokeListener.writeRedo();
		}
		return redone;
	}

	@Override
	public void release () {
		// draws the overlay onto the canvas and frees it
		if (overlay != null) {
			graphics.getCanvas().drawBitmap(overlay, 0, 0, null);
			overlay.recycle();
			overlay = null;
		}
	}

}
