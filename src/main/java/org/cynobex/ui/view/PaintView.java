/*
 * Shows a PaintCanvas document over a checkerboard inside a SurfaceView, scaled and offset by a
 * Viewport, and turns touch input into tool actions. onTouchEvent sends down, move and up events
 * to pressAt, dragTo and releaseAt, which map screen points to image points through the viewport
 * and return the area to repaint. redraw then locks the surface, clipped to that area unless the
 * shared dirtyRect marker asks for a full repaint. A two-pointer move that begins before any drag
 * becomes a pinch zoom around a point fixed in image space. Touches are ignored until setDocument
 * has been called.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.cynobex.main.PaintEditActivity;

import unnamed.AppContext;
import unnamed.MathUtil;
import unnamed.PaintCanvas;
import unnamed.Tool;
import unnamed.ZoomLevels;
import unnamed.Viewport;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private PaintCanvas document;
	private Viewport viewport;
	
	private Paint paint;
	
	/**
	 * Latest pointer position in screen pixels; drawColorPicker also draws the picker at this
	 * point.
	 */
	private float touchX;
	private float touchY;
	
	/**
	 * Previous accepted pointer position in screen pixels, used for the 8-pixel move threshold and
	 * as the start of MOVE panning.
	 */
	private float lastX;
	private float lastY;
	
	/**
	 * Image-space point under the pinch midpoint when the pinch began; each zoom step sets the
	 * offset so this point stays under the fingers.
	 */
	private int pivotX;
	private int pivotY;
	
	private float startScale;
	private float startSpan;
	private int lastPercent;
	
	/**
	 * Tool captured at ACTION_DOWN for redraw and drawColorPicker, while pressAt, dragTo and
	 * releaseAt read the document's current tool.
	 */
	private Tool tool;
	
	private String zoomLabel;
	
	private boolean touching;
	/**
	 * True only during the redraw done for ACTION_UP, so a paint tool's region overlay is drawn
	 * once more after the finger lifts.
	 */
	private boolean touchReleased;
	private boolean moved;
	/**
	 * Set when a pinch begins; from then on, single-pointer moves are ignored until the next
	 * ACTION_DOWN or ACTION_UP clears it.
	 */
	private boolean multiTouch;
	private boolean startedWithDrawingTool;
	
	// identity marker for "redraw everything"
	private Rect dirtyRect = new Rect();
	/**
	 * Reused background box for the zoom label.
	 */
	private RectF overlayRect;
	
	/**
	 * Built lazily at screen size on the first redraw that needs it, and recycled when the surface
	 * is destroyed so the next redraw rebuilds it.
	 */
	private Bitmap checkerBitmap;
	private Matrix matrix;
	
	private PaintEditActivity editActivity;
	
	private View bottomMenu;
	private View topMenu;
	
	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (holder == null) {
			holder = getHolder();
			getHolder().addCallback(this);
			matrix = new Matrix();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	public void setPaintEditActivity(PaintEditActivity editActivity) {
		this.editActivity = editActivity;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		redrawAll();
	}

	/**
	 * The next surfaceCreated calls redrawAll, which rebuilds the checkerboard.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (checkerBitmap != null) {
			checkerBitmap.recycle();
			checkerBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (document == null) {
			return false;
		}
		
		touchX = event.getX();
		touchY = event.getY();
		
		Rect invalidateRect = null;
		
		// Masking drops the pointer index, so pointer-down and pointer-up actions reach the
		// default branch and cause no redraw.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			multiTouch = false;
			moved = false;
			touching = true;
			tool = document.getTool();
			startedWithDrawingTool = document.getTool().isDrawingTool();
			invalidateRect = pressAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			touchReleased = true;
			zoomLabel = null;
			invalidateRect = releaseAt(touchX, touchY);
			// A tap, with no drag and no pinch, shows or hides both menu panels.
			if (!moved && !multiTouch) {
				toggleMenus();
			}
			multiTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int historySize = event.getHistorySize();
			invalidateRect = new Rect();
			
			// A pinch may only start before any single-finger drag has happened; once started, it
			// continues while two pointers remain.
			if (event.getPointerCount() == 2 && (multiTouch || !moved)) {
				// two-pointer zoom gesture
				if (multiTouch) {
					float x1 = event.getX(0);
					float y1 = event.getY(0);
					float x2 = event.getX(1);
					float y2 = event.getY(1);
					
					int midX = (int) ((x1 + x2) / 2);
					int midY = (int) ((y1 + y2) / 2);
					
					float dx = x1 - x2;
					float dy = y1 - y2;
					float span = (float) Math.sqrt(dx * dx + dy * dy);
					// Zoom scales the starting zoom by the ratio of finger spans; for example,
					// start 100 with span 200 now at 300 gives 150, then it is clamped to the
					// ZoomLevels range.
					int zoom = MathUtil.clamp((int) (span / startSpan * startScale), ZoomLevels.minZoom, ZoomLevels.maxZoom);
					// snap to 100 % near actual size
					if (zoom > 100 - 10 && zoom < 100 + 10) {
						// So any value from 91 through 109 becomes 100.
						zoom = 100;
					}
					if (zoom != lastPercent) {
						zoomLabel = zoom + " %";
					}
					
					// Screen position is offset plus image position times zoom/100; with pivot 50,
					// zoom 200 and midpoint 300, the offset is 200, so 200 + 100 puts the pivot
					// back at 300.
					int offsetX = midX - pivotX * zoom / 100;
					int offsetY = midY - pivotY * zoom / 100;
					
					viewport.setOffsetAndZoom(offsetX, offsetY, zoom);
					
					redrawAll();
					return true;
				}
				// gesture starts: remember pivot in image coordinates, span and zoom
				multiTouch = true;
				lastPercent = 0;
				
				float x1 = event.getX(0);
				float y1 = event.getY(0);
				float x2 = event.getX(1);
				float y2 = event.getY(1);
				
				pivotX = (int) viewport.toImageX((x1 + x2) / 2);
				pivotY = (int) viewport.toImageY((y1 + y2) / 2);

				float dx = x1 - x2;
				float dy = y1 - y2;
				startSpan = (float) Math.sqrt(dx * dx + dy * dy);
				startScale = viewport.getZoom();
				return true;
			}
			// One finger left after a pinch: its moves neither draw nor pan.
			if (multiTouch) {
				return false;
			}
			
			// Walks the batched historical samples first; the last pass, where i equals
			// historySize, uses the current position.
			for (int i = 0; i <= historySize; ++i) {
				if (i < historySize) {
					touchX = event.getHistoricalX(i);
					touchY = event.getHistoricalY(i);
				} else {
					touchX = event.getX();
					touchY = event.getY();
				}
				
				float dx = touchX - lastX;
				float dy = touchY - lastY;
				boolean close = Math.sqrt(dx*dx + dy*dy) < 8.0;
				
				// A drawing tool skips any sample within 8 pixels of the last accepted one, while
				// other tools skip only until the first real move; break also drops the remaining
				// samples of this event.
				if (
						close && startedWithDrawingTool ||
						close && !startedWithDrawingTool && !moved
				) {
					break;
				}
				if (!moved) {
					hideMenus();
				}
				moved = true;
				Rect rect = dragTo(touchX, touchY);
				// The dirtyRect identity means a full repaint, so it replaces the union rather
				// than joining it.
				if (rect == dirtyRect) {
					invalidateRect = dirtyRect;
				} else if (rect != null) {
					invalidateRect.union(rect);
				}
				lastX = touchX;
				lastY = touchY;
			}
			redraw(invalidateRect);
			return true;
		default:
			invalidateRect = null;
			break;
		}
		// Down and up events record this position as the start for the next move.
		lastX = touchX;
		lastY = touchY;
		redraw(invalidateRect);
		touchReleased = false;
		return true;
	}
	
	private void hideMenus() {
		topMenu.setVisibility(View.INVISIBLE);
		bottomMenu.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns null for nothing to repaint, dirtyRect for a full repaint, or a changed area;
	 * picking and filling use rounded image coordinates, while strokes keep float precision.
	 */
	public Rect pressAt(float x, float y) {
		Tool tool = document.getTool();
		
		float ix = viewport.toImageX(x);
		float iy = viewport.toImageY(y);
		
		int iix = Math.round(ix);
		int iiy = Math.round(iy);
		
		switch (tool) {
		case COLOR_PICKER:
			if (document.pickColorAt(iix, iiy)) {
				return dirtyRect;
			}
			return null;
		case BRUSH:
		case ERASER:
			document.beginStroke(ix, iy);
			return null;
		case BUCKET_FILL:
			document.fill(iix, iiy);
			return dirtyRect;
		case MOVE:
			return null;
		}
		return null;
	}
	
	public Rect dragTo(float x, float y) {
		Tool tool = document.getTool();
		
		float ix = viewport.toImageX(x);
		float iy = viewport.toImageY(y);
		
		// Rounded screen coordinates drive panning; the image-space versions below are used for
		// picking.
		int iix = Math.round(x);
		int iiy = Math.round(y);
		int iixi = Math.round(ix);
		int iiyi = Math.round(iy);
		
		switch (tool) {
		case COLOR_PICKER:
			if (document.pickColorAt(iixi, iiyi)) {
				return dirtyRect;
			}
			return multiTouch ? dirtyRect : null;
		case BRUSH:
		case ERASER:
			document.continueStroke(ix, iy);
			return document.getChangedRect();
		case MOVE:
			// Pans by the screen distance from the last accepted position to this one.
			viewport.panBy(Math.round(lastX), Math.round(lastY), iix, iiy);
			return dirtyRect;
		}
		return multiTouch ? dirtyRect : null;
	}
	
	public Rect releaseAt(float x, float y) {
		// Ending a pinch only needs a full repaint; the tool gets no release.
		if (multiTouch) {
			return dirtyRect;
		}
		Tool tool = document.getTool();

		float ix = viewport.toImageX(x);
		float iy = viewport.toImageY(y);
		
		int iix = Math.round(x);
		int iiy = Math.round(y);
		
		switch (tool) {
		case COLOR_PICKER:
			// After picking a colour, the activity switches back to the brush.
			editActivity.selectTool(Tool.BRUSH);
			return dirtyRect;
		case BRUSH:
		case ERASER:
			document.endStroke(ix, iy);
			return document.getChangedRect();
		case MOVE:
			viewport.panBy(Math.round(lastX), Math.round(lastY), iix, iiy);
			return dirtyRect;
		}
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before setDocument there is no viewport; setDocument then takes its size from getWidth
		// and getHeight.
		if (viewport != null) {
			viewport.setViewSize(w, h);
		}
	}
	
	public void redrawAll() {
		redraw(dirtyRect);
	}
	
	public void redraw(Rect dirty) {
		if (dirty == null) {
			return;
		}
		Canvas canvas = null;
		Rect clipRect = null;
		
		try {
			// While the picker is shown, and for the marker, the whole surface is repainted;
			// otherwise the image-space area is turned into screen pixels.
			if (isColorPickerActive() || dirty == dirtyRect) {
				dirty = null;
			}
			if (dirty != null) {
				clipRect = new Rect(dirty);
				viewport.transformRect(clipRect);
			}
			// A null clip locks the whole surface.
			canvas = holder.lockCanvas(clipRect);	
			if (canvas != null) {
				synchronized (holder) {
					if (dirty != null) {
						canvas.clipRect(clipRect, Region.Op.REPLACE);
					}
					
					if (checkerBitmap == null) {
						createCheckerBackground();
					}
					// The checkerboard is drawn first so it shows through transparent image
					// pixels.
					canvas.drawBitmap(checkerBitmap, 0, 0, null);
					if (document != null) {
						// The matrix maps image pixels to the screen: scale by zoom/100, then
						// shift by the viewport offset.
						float scale = viewport.getZoom() / 100f;
						
						matrix.setScale(scale, scale);
						matrix.postTranslate(viewport.getOffsetX(), viewport.getOffsetY());
						
						canvas.drawBitmap(document.getBitmap(), matrix, null);
						// While a paint tool is touching, or on its release redraw, the document's
						// region bitmap for the dirty area is drawn on top.
						if ((touching || touchReleased) && tool != null && tool.isPaintTool()) {
							canvas.drawBitmap(document.getRegion(dirty), matrix, null);
						}
						if (touching) {
							drawColorPicker(canvas);
						}
						if (zoomLabel != null) {
							drawZoomLabel(canvas);
						}
					}
				}
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Builds the checkerboard shown behind transparent parts of the image.
	 */
	private void createCheckerBackground() {
		if (checkerBitmap == null) {
			int width = AppContext.getScreenWidth();
			int height = AppContext.getScreenHeight();
			int size = width * height;
			int color;
			// One repeat unit of the pattern: 20 pixel rows, which is two bands of 10-pixel
			// squares.
			int rowSize = width * 2 * 10;
			int even = 0xFFFFFFFF;
			int odd = 0xFFE0E0E0;
			checkerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			int[] pixels = new int[size];
			for (int i = 0; i < rowSize; i++) {
				// Squares are 10 by 10; with width 100, index 15 is row band 0 and column band 1,
				// an odd sum, so it is grey.
				boolean grey = (i / (width * 10) + (i % width) / 10) % 2 == 1;
				if (grey) {
					color = odd;
				} else {
					color = even;
				}
				pixels[i] = color;
			}
			// The 20-row unit is copied down the buffer; Math.min trims the last copy when the
			// height is not a multiple of 20.
			for (int i = rowSize; i < size; i += rowSize) {
				System.arraycopy(pixels, 0, pixels, i, Math.min(size - i, rowSize));
			}
			checkerBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}
	}

	private void drawZoomLabel(Canvas canvas) {
		paint.setTextSize(18.0f);
		float width = paint.measureText(zoomLabel);
		String text = zoomLabel;
		int margin = 5;
		int viewWidth = canvas.getWidth();
		int viewHeight = canvas.getHeight();
		// The label is centred horizontally with its baseline at a tenth of the height; the box
		// reaches 18 pixels (the text size) above the baseline plus the 5-pixel margin.
		float x1 = (viewWidth-width)/2;
		float y1 = viewHeight/10;
		if (overlayRect == null) {
			overlayRect = new RectF(x1 - margin, y1 - 18 - margin, x1 + width + margin, y1 + margin);
		} else {
			overlayRect.set(x1 - margin, y1 - 18 - margin, x1 + width + margin, y1 + margin);
		}
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(overlayRect, 4.0f, 4.0f, paint);
		paint.setColor(0xFF000000);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x1, y1, paint);
	}
	
	/**
	 * Only for the colour picker: draws a 10dp crosshair and a ring in the picked colour, framed
	 * by black and white circles so it shows on any background.
	 */
	private void drawColorPicker(Canvas canvas) {
		switch (tool) {
		case COLOR_PICKER:
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			int pickedColor = document.getBrush().getColor();
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.STROKE);
			int size = AppContext.dpToPx(10);
			canvas.drawLine(touchX - size, touchY, touchX + size, touchY, paint);
			canvas.drawLine(touchX, touchY - size, touchX, touchY + size, paint);
			
			paint.setStrokeWidth(size * 2 / 3);
			// Forces full alpha so a transparent picked colour still shows in the ring.
			paint.setColor(0xFF000000 | pickedColor);
			canvas.drawCircle(touchX, touchY, size, paint);
			paint.setStrokeWidth(2f);
			int inner = size * 2 / 3;
			int outer = size * 4 / 3;
			paint.setColor(0xFF000000);
			canvas.drawCircle(touchX, touchY, inner, paint);
			canvas.drawCircle(touchX, touchY, outer, paint);
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(touchX, touchY, inner - 2, paint);
			canvas.drawCircle(touchX, touchY, outer + 2, paint);
			break;
		default:
			break;
		}
	}

	public PaintCanvas getDocument() {
		return document;
	}

	public void setDocument(PaintCanvas document) {
		this.document = document;
		// A new Viewport is built from the current view size, so any earlier zoom and offset are
		// dropped.
		viewport = new Viewport(document, getWidth(), getHeight());
	}
	
	public Viewport getViewport() {
		return viewport;
	}
	
	public void setMenuPanelTop(View topMenu) {
		this.topMenu = topMenu;
	}
	
	public void setMenuPanelBottom(View bottomMenu) {
		this.bottomMenu = bottomMenu;
	}
	
	public void toggleMenus() {
		// Only the top panel's state is read; both panels are then set to the opposite of it.
		boolean pairVisible = topMenu.getVisibility() == View.VISIBLE;
		topMenu.setVisibility(pairVisible ? View.INVISIBLE : View.VISIBLE);
		bottomMenu.setVisibility(pairVisible ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * Checks the tool captured at touch-down, not the document's current tool.
	 */
	public boolean isColorPickerActive() {
		return touching && tool == Tool.COLOR_PICKER;
	}
}
