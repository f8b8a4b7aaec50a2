package unnamed;

import android.graphics.Rect;

/**
 * Represents viewport parameters and provides screen and bitmap coordinate
 * transformation methods
 */
public class Viewport {

	// Zoom level in percentage
	private int zoom = 100;
	
	// Offset in pixels 
	private int offsetX;
	private int offsetY;
	
	private int viewWidth;
	private int viewHeight;
	
	// Distances between image edges and view edges
	private int boundsLeft;
	private int boundsRight;
	private int boundsTop;
	private int boundsBottom;

	private int snapThreshold = 15;

	private ImageSource source;

	/**
	 * The default threshold is replaced by 5 mm in pixels. setViewSize calls reset, which reads
	 * source.getBitmap(), so the source must already hold a bitmap.
	 */
	public Viewport(ImageSource source, int viewWidth, int viewHeight) {
		this.source = source;
		this.snapThreshold = AppContext.mmToPixels(5);
		setViewSize(viewWidth, viewHeight);
	}

	/**
	 * Keeps the image covering the view center on both axes. For view width 400 and scaled width
	 * 200, offsetX 300 is clamped to 200.
	 */
	private void clampOffset(boolean imageAlreadyChanged) {
		final int halfWidth = viewWidth / 2;
		final int halfHeight = viewHeight / 2;
		boolean boundsChanged = false;

		if (offsetX > halfWidth) {
			offsetX = halfWidth;
			boundsChanged = true;
		}
		if (offsetX + getScaledWidth() < halfWidth) {
			offsetX = halfWidth - getScaledWidth();
			boundsChanged = true;
		}
		if (offsetY > halfHeight) {
			offsetY = halfHeight;
			boundsChanged = true;
		}
		if (offsetY + getScaledHeight() < halfHeight) {
			offsetY = halfHeight - getScaledHeight();
			boundsChanged = true;
		}

		// imageAlreadyChanged forces a bounds refresh after a caller has changed the offset or
		// zoom itself.
		if (boundsChanged || imageAlreadyChanged) updateBounds();
	}

	/**
	 * Per axis, snaps to the nearer view edge when either gap is within snapThreshold. Otherwise
	 * the offset is taken from boundsLeft/boundsTop, which is how panBy's moved bounds become the
	 * new offset.
	 */
	private void snapToEdges() {
		final int aLeft = Math.abs(boundsLeft);
		final int aRight = Math.abs(boundsRight);

		if (Math.min(aLeft, aRight) <= snapThreshold) {
			if (aLeft < aRight) {
				offsetX = 0;
			} else {
				// Aligns the image's right edge with the view's right edge.
				offsetX = viewWidth - getScaledWidth();
			}
		} else {
			offsetX = boundsLeft;
		}

		final int aTop = Math.abs(boundsTop);
		final int aBottom = Math.abs(boundsBottom);

		if (Math.min(aTop, aBottom) <= snapThreshold) {
			if (aTop < aBottom) {
				offsetY = 0;
			} else {
				offsetY = viewHeight - getScaledHeight();
			}
		} else {
			offsetY = boundsTop;
		}
	}

	/**
	 * boundsRight and boundsBottom are how far the image reaches past the right or bottom view
	 * edge. For offsetX -50, scaled width 600 and view 400, that is 150.
	 */
	private void updateBounds() {
		boundsLeft = offsetX;
		boundsTop = offsetY;
		boundsBottom = offsetY + getScaledHeight() - viewHeight;
		boundsRight = offsetX + getScaledWidth() - viewWidth;
	}

	private int getScaledWidth() {
		// Integer math truncates: width 333 at zoom 150 gives 499.
		return source.getBitmap().getWidth() * zoom / 100;
	}

	private int getScaledHeight() {
		return source.getBitmap().getHeight() * zoom / 100;
	}

	/**
	 * Converts screen X coordinate to bitmap coordinate.
	 *
	 * @param screenX Screen X coordinate
	 * @return Bitmap X coordinate
	 */
	public float toImageX(final float screenX) {
		// Zoom is in percent. screenX 250 with offsetX 50 at zoom 200 gives 100.
		return (screenX - offsetX) * 100 / zoom;
	}

	/**
	 * Converts screen Y coordinate to bitmap coordinate.
	 *
	 * @param screenY Screen Y coordinate
	 * @return Bitmap Y coordinate
	 */
	public float toImageY(final float screenY) {
		return (screenY - offsetY) * 100 / zoom;
	}

	public void reset() {
		boundsLeft = 0;
		boundsTop = 0;
		boundsBottom = source.getBitmap().getHeight() - viewHeight;
		boundsRight = source.getBitmap().getWidth() - viewWidth;

		offsetX = 0;
		offsetY = 0;
		zoom = 100;
		recenter(true);
	}

	public void recenter(boolean snapToEdges) {
		centerAt(getImageWidth() / 2, getImageHeight() / 2);
		if (snapToEdges) snapToEdges();
	}

	public void setZoom(int zoom) {
		if (zoom != this.zoom) {
			// The center is read in bitmap coordinates before the zoom changes, so the same image
			// point stays centered.
			final int xInBitmap = getCenterX();
			final int yInBitmap = getCenterY();

			this.zoom = zoom;
			centerAt(xInBitmap, yInBitmap);
			snapToEdges();
		}
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		reset(); // also sets current boundary parameters
	}
	
	public void setOffsetAndZoom(int offsetX, int offsetY, int zoom) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.zoom = zoom;
		updateBounds();
		
		// Snapping applies only at 100%. clampOffset runs afterwards and can move a snapped
		// offset.
		if (zoom == 100) snapToEdges();
		clampOffset(true);
	}

	/**
	 * Pans display according to delta
	 *
	 * @return True when the pan delta is non-zero, false otherwise
	 */
	public boolean panBy(int dx1, int dy1, int dx2, int dy2) {
		// Only the difference between the two points matters. The bounds move first, then
		// snapToEdges turns them into the offset.
		int dx = dx2-dx1;
		int dy = dy2-dy1;
		boundsLeft += dx;
		boundsRight += dx;
		boundsTop += dy;
		boundsBottom += dy;
		snapToEdges();
		clampOffset(false);
		
		return (dx!=0 || dy!=0);
	}
	
	public void transformRect(Rect r) {
		// Floor on left/top and ceil on right/bottom make the screen rect cover the whole scaled
		// area. Left 3 at zoom 150 gives 4.
		r.left = (int) Math.floor(r.left * zoom / 100. + offsetX);
		r.right = (int) Math.ceil(r.right * zoom / 100. + offsetX);
		r.top = (int) Math.floor(r.top * zoom / 100. + offsetY);
		r.bottom = (int) Math.ceil(r.bottom * zoom / 100. + offsetY);
	}

	public void centerAt(final int xInBitmap, final int yInBitmap) {
		// Point 300 at zoom 200 in a 400-wide view gives offsetX -400 before clamping.
		offsetX = -xInBitmap * zoom / 100 + viewWidth / 2;
		offsetY = -yInBitmap * zoom / 100 + viewHeight / 2;
		clampOffset(true);
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getZoom() {
		return zoom;
	}

	/**
	 * Gets X coordinate of the center in bitmap dimensions
	 *
	 * @return X coordinate
	 */
	public int getCenterX() {
		// Averages the image coordinates of both view edges, then truncates toward zero.
		float xFraction = (toImageX(0) + toImageX(viewWidth)) / 2;
		return (int) xFraction;
	}

	/**
	 * Gets Y coordinate of the center in bitmap dimensions
	 *
	 * @return Y coordinate
	 */
	public int getCenterY() {
		float yFraction = (toImageY(0) + toImageY(viewHeight)) / 2;
		return (int) yFraction;
	}


	public int getImageWidth() {
		return source.getBitmap().getWidth();
	}

	public int getImageHeight() {
		return source.getBitmap().getHeight();
	}

}
