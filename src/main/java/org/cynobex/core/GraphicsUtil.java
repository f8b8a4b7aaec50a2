/*
 * Paints brush strokes and flood fills onto an Android bitmap, using int arrays and native
 * routines for the pixel work. A stroke runs beginStroke, then addPoint for each input point, then
 * endStroke. Input points are smoothed into quadratic curves between their midpoints, and each
 * curve or line is sampled at the brush spacing into stamps drawn into an overlay buffer.
 * endStroke merges the overlay's touched region into the working pixels and copies it to the
 * bitmap, while getMergedBitmap combines pixels and overlay for preview. setBitmap or
 * createBlankBitmap must run first to allocate the buffers, and an optional undo history receives
 * snapshots and stroke extents along the way.
 */
package org.cynobex.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import unnamed.Brush;
import unnamed.DynamicsMode;
import unnamed.MathUtil;
import unnamed.UndoHistory;
import unnamed.Vector2;

public class GraphicsUtil {

	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Working copy of the bitmap's pixels, row-major with stride imageWidth; strokes merge into
	 * it, and it is reloaded from the bitmap after fills, undo and redo.
	 */
	private int[] pixels;
	/**
	 * Same-size buffer that each brush stamp is drawn into before flushOverlay merges it.
	 */
	private int[] overlayPixels;
	private Bitmap mergedBitmap;
	private int imageWidth;
	private int imageHeight;
	
	private Vector2 currentPoint;
	private Vector2 previousPoint;	
	
	/**
	 * Passed to the native stamp routine as 1 when the brush style is textured, else 0.
	 */
	private int brushTextured = 0;
	
	private DynamicsMode brushMode;
	private int[] brushData;
	private int brushSize;
	private int brushColor;
	/**
	 * lastX/lastY hold the latest stamp position and start each stroke at -10000, so spacing
	 * checks never reject the first stamp; min/max bound the stroke's stamps for flushOverlay.
	 */
	private float lastX, lastY, minX, minY, maxX, maxY;
	private Brush brush;
	private UndoHistory history;
	private boolean dirty;
	/**
	 * True when this object created the bitmap (a blank canvas or a copy of an immutable one), so
	 * setBitmap recycles it before switching.
	 */
	private boolean ownsBitmap;
	private Rect dirtyRect = new Rect();
	
	/**
	 * Turned off only while endStroke draws its last curve, so that point does not shift
	 * currentPoint and previousPoint.
	 */
	private boolean recordPoints = true;
	private boolean strokeStarted;	
	
	/**
	 * Sets dirtyRect to the box around two points, padded by half the brush size plus 2, clipped
	 * to the image, with exclusive right and bottom. Example: size 10 and x from 20.5 to 30.2 give
	 * extra 7, left 13 and right 38, stored as 39.
	 */
	private void updateDirtyRect(float x1, float y1, float x2, float y2) {
		int extra = brush.getSize()/2+2;

		int ix1 = (int) Math.min(x1, x2);
		int ix2 = (int) Math.ceil(Math.max(x1, x2));
		int iy1 = (int) Math.min(y1, y2);
		int iy2 = (int) Math.ceil(Math.max(y1, y2));
		int left = Math.max(0, ix1 - extra);
		int top = Math.max(0, iy1 - extra);
		int right = Math.min(ix2 + extra, imageWidth - 1);
		int bottom = Math.min(iy2 + extra, imageHeight - 1);
		dirtyRect.left = left;
		dirtyRect.right = right + 1;
		dirtyRect.top = top;
		dirtyRect.bottom = bottom + 1;
	}

	/**
	 * A quadratic curve stays inside the triangle of its start, control and end points, so this
	 * bounding box covers every stamp centre.
	 */
	private void updateDirtyRectTriangle(float tx1, float ty1, float tx2, float ty2,
	float tx3, float ty3) {
		updateDirtyRect(Math.min(tx1, Math.min(tx2, tx3)),
		Math.min(ty1, Math.min(ty2, ty3)), 
		Math.max(tx1, Math.max(tx2, tx3)), 
		Math.max(ty1, Math.max(ty2, ty3)));
	}	
	
	/**
	 * Each stamp updates the stroke's last position and bounds, reports to the history, then draws
	 * into overlayPixels. The angle is 0 for NONE, the brush's next angle for PERIOD, and
	 * otherwise the path direction passed as rot.
	 */
	private void stampBrush(float x, float y, Brush b, int rot) {
		dirty = true;
		lastX = x;
		lastY = y;
		if (x < minX)
			minX = x;
		if (y < minY)
			minY = y;
		if (x > maxX)
			maxX = x;
		if (y > maxY)
			maxY = y;
		if (history != null)
			history.extendStroke((int) x, (int) y, brushSize);
		int ang = 0;
		if (brushMode == DynamicsMode.NONE)
			ang = 0;
		else if (brushMode == DynamicsMode.PERIOD)
			ang = b.nextAngle();
		else
			ang = rot;
		nativeDrawBrush(overlayPixels, brushData, x, y, imageWidth, imageHeight, 
			brushSize, 
			brushColor, ang, brushTextured);
	}

	/**
	 * Stamps a straight segment floor(length / spacing) + 1 times, so a 25-pixel segment with
	 * spacing 10 gets stamps at 0, 10 and 20.
	 */
	private void strokeLine(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		if (dx == 0 && dy == 0)
			return;
		float angle;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		angle = MathUtil.angleOf(dy / length, dx / length);
		float dstep = brush.getSpacingPixels();							
		float stepX = dx * dstep / length;
		float stepY = dy * dstep / length;
		// Skipped at stroke start, where lastX is still the -10000 marker.
		if (lastX >= 0) {
			//check if the segment starts too close to the last brush position and if so, move the first step along the segment
			float cdx = x1 - lastX;
			float cdy = y1 - lastY;
			// Eq(t) = ((x2-x1)^2+(y2-y1)^2)*t^2-2*((x1-cx)*(x2-x1)+(y1-cy)*(y2-y1))*t+(cx^2+cy^2+x1^2+y1^2-2*(x1*cx+y1*cy)-d^2);
			float a = dx * dx + dy * dy;
			float b = -2*(dx*cdx+dy*cdy);
			float c = cdx * cdx + cdy * cdy - dstep*dstep;
			float dst = b*b-4*a*c;
			if (dst>=0) {
				float sqd  = (float) Math.sqrt(dst);
				float t = (-b-sqd)/(2*a);
				if (t < 0)
					t = (-b+sqd)/(2*a);
				if (t>1)
					return;
				if (t>=0) {
					x1 += dx*t;
					y1 += dy*t;
					float rx = x2 - x1;
					float ry = y2 - y1;
					length = (float) Math.sqrt(rx * rx + ry * ry);
				}
			}
		}
		int steps = (int) (length / dstep);
		for (int a = 0; a <= steps; a++) {
			stampBrush(x1, y1, brush, (int) angle);
			x1 += stepX;
			y1 += stepY;
		}
	}

	private void strokeCurve(float cx1, float cy1, float x1, float y1, float x2, float y2) {
		float segmentLength = MathUtil.distance(cx1, cy1, x1, y1)+MathUtil.distance(x2, y2, x1, y1);
		if (segmentLength == 0)
			return;
		float padding = brush.getSpacingPixels();
		float pp = padding * padding;
		float dx1 = x1 - cx1;
		float dy1 = y1 - cy1;
		float dx2 = x2 - x1;
		float dy2 = y2 - y1;		
		// find some good step size approximation
		int n = (int) Math.ceil(2.2 * segmentLength / padding);
		if (padding >= 2)
			n *= 3;
		int n2 = n * n;
		boolean enableRotation = brush.getStyleMode() == DynamicsMode.CURVE;
		// iterate n+1 points on the curve
		for (int a = 0; a <= n; a++) {
			// With t = a/n, the weights (n-a)^2, 2a(n-a) and a^2 over n^2 equal (1-t)^2, 2t(1-t)
			// and t^2, kept as integers until the division.
			int a2 = a * a;
			int _1minusA = n - a;
			int _2onemA = 2 * a * _1minusA;
			int _1minusA2 = _1minusA * _1minusA;
			float x = (_1minusA2 * cx1 + _2onemA * x1 + a2 * x2) / n2;
			float y = (_1minusA2 * cy1 + _2onemA * y1 + a2 * y2) / n2;
			// calculate distance to previous brush position
			float dx = x - lastX;
			float dy = y - lastY;
			float dist = dx * dx + dy * dy;
			// Only samples at least one spacing from the previous stamp are drawn, so stamps
			// follow arc length rather than the parameter steps.
			if (dist >= pp) {
				float angle = 0;
				if (enableRotation) {
					// tangent to the curve is the rotation angle
					dx = (2 * _1minusA * dx1 + 2 * a * dx2) / n2;
					dy = (2 * _1minusA * dy1 + 2 * a * dy2) / n2;
					float length = (float) Math.sqrt(dx * dx + dy * dy);
					// unit rotated
					angle = MathUtil.angleOf(dy / length, dx / length);
				}
				stampBrush(x, y, brush, (int) angle);
			}
		}
	}

	/**
	 * Shifts the newest point into previousPoint unless endStroke has turned recording off.
	 */
	private void pushPoint(float x, float y) {
		if (recordPoints) {
			previousPoint = currentPoint;	
			currentPoint = new Vector2(x,y);
		}
	}

	/**
	 * Merges over all stroke stamps padded by the brush reach, then copies that box into the
	 * bitmap at offset top*imageWidth+left with stride imageWidth. Example: stamps from x 10 to 40
	 * with size 8 give extra 6, left 4, right 47 and width 44.
	 */
	private void flushOverlay() {
		int extra = brush.getSize() / 2 + 2;
		int left = MathUtil.clamp((int) minX - extra, 0, imageWidth - 1);
		int top = MathUtil.clamp((int) minY - extra, 0, imageHeight - 1);
		int right = MathUtil.clamp((int) maxX + extra + 1, 0, imageWidth - 1);
		int bottom = MathUtil.clamp((int) maxY + extra + 1, 0, imageHeight - 1);
		int width = right - left + 1;
		int height = bottom - top + 1;
		nativeMergeOverlay(pixels, overlayPixels, imageWidth, imageHeight, left, top, width, height);
		bitmap.setPixels(pixels, top * imageWidth + left, imageWidth, left, top, width, height);
	}

	/**
	 * Resyncs the working pixels after the bitmap changed outside a stroke and erases the preview
	 * to transparent.
	 */
	private void resetPixels() {
		bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		mergedBitmap.eraseColor(0);
	}

	private native void nativeDrawBrush(int[] bitmap, int[] brush, float x, float y,
		int bmpWidth, int bmpHeight, int brushSize, int color, int rot, int textured);
	private native void nativeMergeOverlay(int[] buffer, int[] overlay, int imageWidth,
		int imageHeight, int left, int top, int width, int height);
	private native int[] nativeGetMergedData(int[] buffer, int[] overlay, int imageWidth,
		int imageHeight, int left, int top, int width, int height);

	public int getPixel (int x, int y) {
		return bitmap.getPixel(x, y);
	}	
	
	/**
	 * Fills the clamped region of the shared preview from pixels and overlay; a null rect returns
	 * it unchanged. right and bottom count as inclusive here, so a dirtyRect with exclusive edges
	 * adds one row and column, clamped at the border.
	 */
	public Bitmap getMergedBitmap (Rect rect) {
		if (rect != null) {
			int left = MathUtil.clamp(rect.left, 0, imageWidth-1);
			int top = MathUtil.clamp(rect.top, 0, imageHeight-1);
			int right = MathUtil.clamp(rect.right, 0, imageWidth - 1);
			int bottom = MathUtil.clamp(rect.bottom, 0, imageHeight - 1);
			int width = right - left + 1;
			int height = bottom - top + 1;
			int[] mergedData = nativeGetMergedData(pixels, overlayPixels, imageWidth,
				imageHeight, left, top, width, height);
			mergedBitmap.setPixels(mergedData, 0, width, left, top, width, height);
		}
		return mergedBitmap;		
	}
	
	/**
	 * Needs beginStroke first, so that currentPoint is set. The first call takes a history tile
	 * snapshot and draws a line from the start to the midpoint toward the new point; later calls
	 * draw a curve between midpoints. dirtyRect holds only this segment's box.
	 */
	public void addPoint(float x, float y) {
		strokeStarted = true;
		if (previousPoint != null ) {
			//midpoints to the neighbouring points are the curve's ends, the current point is its control point
			float cx1 = (previousPoint.x+currentPoint.x)/2;
			float cy1 = (previousPoint.y+currentPoint.y)/2;
			float cx2 = (currentPoint.x+x)/2;
			float cy2 = (currentPoint.y+y)/2;
			strokeCurve(cx1, cy1, currentPoint.x, currentPoint.y, cx2, cy2);
			updateDirtyRectTriangle(cx1, cy1, currentPoint.x, currentPoint.y, cx2, cy2);
		} else {
			if (history!=null)
				history.addTileSnapshot();
			float cx = (currentPoint.x+x)/2;
			float cy = (currentPoint.y+y)/2;
			strokeLine(currentPoint.x, currentPoint.y, cx, cy);
			updateDirtyRect(currentPoint.x, currentPoint.y, cx, cy);
		}
		pushPoint(x, y);
	}

	/**
	 * Caches the brush's size, colour, pixels and mode for the native calls and resets the bounds
	 * to the start point.
	 */
	public void beginStroke(float x, float y, Brush brush) {
		this.brush = brush;
		lastX = lastY = -10000;
		minX = maxX = x;
		minY = maxY = y;
		brushTextured = brush.getStyle().isTextured() ? 1 : 0;
		brushSize = brush.getSize();
		brushColor = brush.getColor();
		brushData = brush.getPixels();
		brushMode = brush.getStyleMode();
		//reset drawing
		strokeStarted = false;
		currentPoint = null;
		previousPoint = null;
		pushPoint(x, y);
		// nothing is drawn yet, the first segment is handled in addPoint
	}

	/**
	 * ownsBitmap and dirty are set after setBitmap, because setBitmap clears dirty and marks a
	 * mutable bitmap as not owned.
	 */
	public void createBlankBitmap(int width, int height, int color) {
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color | 0xff000000);
		setBitmap(bm);
		ownsBitmap = true;
		dirty = true;
	}

	/**
	 * The old bitmap is recycled only if owned. An immutable input is copied into an owned mutable
	 * bitmap, and all buffers are reallocated at the new size.
	 */
	public void setBitmap(Bitmap bmp) {
		imageWidth = bmp.getWidth();
		imageHeight = bmp.getHeight();
		if (ownsBitmap)
			releaseBitmap();
		else
			releaseBuffers();
		if (bmp.isMutable()) {
			ownsBitmap = false;
			bitmap = bmp;
		} else {
			ownsBitmap = true;
			bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
			if (bitmap == null)
				throw new IllegalStateException("Cannot copy image to immutable bitmap");
		}
		canvas = new Canvas(bitmap);
		mergedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		notifyBitmapChanged();
		pixels = new int[imageWidth * imageHeight];
		overlayPixels = new int[imageWidth * imageHeight];
		bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		dirty = false;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearDirty() {
		dirty = false;
	}

	/**
	 * With no addPoint since beginStroke, nothing is drawn and dirtyRect is emptied. Otherwise the
	 * last curve stops at the midpoint toward (x, y), leaving currentPoint in place for the
	 * closing line.
	 */
	public void endStroke(float x, float y) {
		if (!strokeStarted) {
			dirtyRect.setEmpty();
			return;
		}
		recordPoints = false;
		try {
			addPoint(x, y); //draw up to this point without recording it
		}
		finally {
			recordPoints = true;
		}
		//leftovers - last segment, which is a line
		float cx = (currentPoint.x+x)/2;
		float cy = (currentPoint.y+y)/2;
		strokeLine(cx, cy, x, y);
		// Keeps the curve's box so that dirtyRect covers both the curve and the closing line.
		Rect extra = new Rect(dirtyRect);
		updateDirtyRect(cx, cy, x, y);
		dirtyRect.union(extra);
		flushOverlay();
	}

	/**
	 * Fills the 4-connected region matching the colour at (x, y), which must lie inside the image.
	 * The new colour is opaque. Skipping when it already matches also stops the loops from
	 * requeueing painted pixels forever.
	 */
	public void floodFill(int x, int y, int colour) {
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		int[] data = new int[h * w];
		int maxx = w - 1;
		int maxy = h - 1;
		bitmap.getPixels(data, 0, w, 0, 0, w, h);
		int orig = data[x + w * y];
		int newcol = 0xff000000 | colour;
		if (orig != newcol) {
			if (history != null)
				history.addStrokeOp(x, y, orig, newcol);
			// stack of x,y pairs of pixels waiting to be filled
			short[] stack = new short[w * 22 * h / 10];
			int si = 0;
			int sp = 0;
			stack[sp++] = (short) x;
			stack[sp++] = (short) y;
			short px, py;
			while (si < sp) {
				px = stack[si++];
				py = stack[si++];
				int ar = py * w + px;
				// From each dequeued pixel, straight runs go up, left, right and down while they
				// match. Vertical runs queue matching side neighbours, and horizontal runs queue
				// those above and below.
				data[ar] = newcol;
				for (int a = py - 1, b = ar - w; a >= 0 && data[b] == orig; a--, b -= w) {
					data[b] = newcol;
					if (px > 0 && data[b-1] == orig) {
						stack[sp++] = (short) (px - 1);
						stack[sp++] = (short) a;
					}
					if (px < maxx && data[b+1] == orig) {
						stack[sp++] = (short) (px + 1);
						stack[sp++] = (short) a;
					}
				}				
				for (int a = px - 1, b = ar - 1; a >= 0 && data[b] == orig; a--, b--) {
					data[b] = newcol;
					if (py > 0 && data[b-w] == orig) {
						stack[sp++] = (short) a;
						stack[sp++] = (short) (py - 1);
					}
					if (py < maxy && data[b+w] == orig) {
						stack[sp++] = (short) a;
						stack[sp++] = (short) (py + 1);
					}
				}				
				for (int a = px + 1, b = ar + 1; a < w && data[b] == orig; a++, b++) {
					data[b] = newcol;
					if (py > 0 && data[b-w] == orig) {
						stack[sp++] = (short) a;
						stack[sp++] = (short) (py - 1);
					}
					if (py < maxy && data[b+w] == orig) {
						stack[sp++] = (short) a;
						stack[sp++] = (short) (py + 1);
					}
				}
				for (int a = py + 1, b = ar + w; a < h && data[b] == orig; a++, b += w) {
					data[b] = newcol;
					if (px > 0 && data[b-1] == orig) {
						stack[sp++] = (short) (px - 1);
						stack[sp++] = (short) a;
					}
					if (px < maxx && data[b+1] == orig) {
						stack[sp++] = (short) (px + 1);
						stack[sp++] = (short) a;
					}
				}				
			}
			bitmap.setPixels(data, 0, w, 0, 0, w, h);
			// The next stroke merges into the working pixels, so they take the fill too.
			resetPixels();
			dirty = true;
		}
	}

	public boolean isInside(int x, int y) {
		return x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/** Hands the current bitmap to the history, if any, as its new base */
	public void notifyBitmapChanged() {
		if (history != null) {
			history.setBaseBitmap(bitmap);
		}
	}

	/** Enables history support. Do not call this if history manipulation is not desired */
	public void enableHistory() {
		// The base bitmap is not handed over here, only on the next setBitmap or
		// notifyBitmapChanged.
		if (history == null) 
			history = UndoHistory.getInstance();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Returns the live Rect, which later strokes overwrite.
	 */
	public Rect getDirtyRect() {
		return dirtyRect;
	}

	/**
	 * After the history's undo succeeds, the working pixels are reloaded from the bitmap.
	 */
	public boolean undo() {
		if (history == null || !history.undo())
			return false;
		resetPixels();
		return true;
	}
	
	public boolean redo() {
		if (history == null || !history.redo())
			return false;
		resetPixels();
		return true;
	}	

	/**
	 * After this, setBitmap or createBlankBitmap must run again before drawing.
	 */
	public void releaseBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		releaseBuffers();
	}

	/**
	 * Leaves the bitmap itself to its owner.
	 */
	public void releaseBuffers() {
		if (mergedBitmap != null) {
			mergedBitmap.recycle();
			mergedBitmap = null;
		}
		pixels = null;
		overlayPixels = null;
	}


}
