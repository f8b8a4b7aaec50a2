/*
 * A view that draws a color wheel bitmap, dimmed to the current brightness, with a round knob at
 * the selected point. Touches read hue and saturation from the wheel's opaque pixels; setColor
 * works the other way, placing the knob from an RGB value. hueColor holds the picked color at full
 * brightness, and color is that color adjusted by brightness. onSizeChanged sets the diameter and
 * positions and drops the bitmap, which onDraw then reloads at that diameter. Each change is
 * reported as (hueColor, color, isUser) to the IntPairChangeListener.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.cynobex.main.R;

import unnamed.ColorUtil;
import unnamed.IntPairChangeListener;

public class ColorWheel extends View {

	private Context context;
	private Paint paint;
	/**
	 * A diameter-square copy of the color_wheel resource; set to null on resize or detach and
	 * rebuilt lazily in onDraw.
	 */
	private Bitmap wheelBitmap;
	/**
	 * True only while a gesture that began on an opaque wheel pixel is in progress.
	 */
	private boolean dragging;
	
	// ========================================================================
	// State
	// ========================================================================
	
	private int color = 0xff0000;
	/**
	 * The color at the knob at full brightness; setBrightness derives the adjusted color from it.
	 */
	private int hueColor = 0xff0000;
	private float brightness = 1f;
	private int diameter;

	// ========================================================================
	// Positioning
	// ========================================================================
	
	// absolute position of the wheel bitmap
	private int offsetX, offsetY;

	// absolute position of the wheel's center
	private int centerX, centerY;
	
	// absolute position of the knob
	private int knobX, knobY;

	private IntPairChangeListener listener;
	
	public ColorWheel(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
		initPaint();
	}

	public ColorWheel(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	private void loadBitmap() {
		recycleBitmap();
		Drawable drawable = context.getResources().getDrawable(R.drawable.color_wheel);
		wheelBitmap = ((BitmapDrawable) drawable).getBitmap();
		// Scales to the current diameter, so this must run after onSizeChanged has set it.
		wheelBitmap = Bitmap.createScaledBitmap(wheelBitmap, diameter, diameter, true);
	}

	private void recycleBitmap() {
		if (wheelBitmap != null) {
			wheelBitmap.recycle();
			wheelBitmap = null;
		}
	}
	
	private void invalidateKnob() {
		// The radius 12 matches the outer knob circle in onDraw; the extra pixel covers
		// antialiased edges.
		int r = 12;
		invalidate(knobX - r - 1, knobY - r - 1, knobX + r + 1, knobY + r + 1);
	}

	public int getColor() {
		// Strips the alpha byte, leaving 24-bit RGB.
		return color & 0xffffff;
	}

	public void notifyColorChange(int hue, int color, boolean isUser) {
		if (listener != null) {
			listener.onIntPairChanged(hue, color, isUser);
		}
	}
	
	public float getBrightness() {
		return brightness;
	}

	// ========================================================================
	// View stuff
	// ========================================================================

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (wheelBitmap == null) {
			loadBitmap();
		}
		
		// Modify color balance according to brightness
		int b = Math.round(brightness * 255) & 0xff;
		// Brightness 0.5 gives b = 128 and a multiplier of 0x808080, scaling each channel of every
		// wheel pixel by 128/255.
		LightingColorFilter filter = new LightingColorFilter(
				(b << 16) | (b << 8) | b, 0);
		paint.setColorFilter(filter);
		
		// Draw the color wheel on the current color balance
		canvas.drawBitmap(wheelBitmap, offsetX, offsetY, paint);
		
		// Draw a knob at the latest touched position on the wheel
		// Draw knob border
		paint.setColorFilter(null);
		// The filter is cleared first so the knob is not dimmed. Three circles of radius 12, 11
		// and 9 give a 1 px black ring, a 2 px white ring and a fill of the selected color.
		paint.setColor(0xff << 24);
		canvas.drawCircle(knobX, knobY, 12, paint);
		
		// Draw knob border
		paint.setColor(0xff << 24 | 0xffffff);
		canvas.drawCircle(knobX, knobY, 12 - 1, paint);
		
		// Fill knob with currently selected color
		paint.setColor(0xff << 24 | color);
		canvas.drawCircle(knobX, knobY, 12 - 3, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int minDiameter = Math.min(widthSize, heightSize);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		
		// maximum diameter a wheel should get using the given dpi
		float dpi = dm.densityDpi;
		
		// The diameter is capped at 40 mm at the screen's density: 320 dpi gives 320 * 40 / 25.4 ≈
		// 504 px.
		int maxDiameter = Math.round(dpi * 40 / 25.4f);
		minDiameter = Math.min(minDiameter, maxDiameter);

		// use the limited diameter for AT_MOST
		widthSize = widthMode == MeasureSpec.AT_MOST ? minDiameter : widthSize;
		heightSize = heightMode == MeasureSpec.AT_MOST ? minDiameter
				: heightSize;

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int availW = w - getPaddingLeft() - getPaddingRight();
		int availH = h - getPaddingTop() - getPaddingBottom();
		
		// compute diameter, bitmap offset and wheel center
		diameter = Math.min(availW, availH);
		offsetX = (w - diameter) / 2;
		offsetY = (h - diameter) / 2;
		centerX = offsetX + diameter / 2;
		centerY = offsetY + diameter / 2;
		
		// drop the bitmap so it is reloaded at the new size
		recycleBitmap();
		// Re-placing the current color moves the knob into the new geometry; it also notifies the
		// listener with isUser false.
		setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int evaction = event.getAction();
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());
		
		float imageX = x - offsetX;
		float imageY = y - offsetY;
		int color = 0;
		int alpha = 0;
		int w, h;
	
		w = wheelBitmap.getWidth();
		h = wheelBitmap.getHeight();
		
		// Outside the bitmap, color stays 0 and so alpha is 0.
		if (imageX >= 0 && imageY >= 0 && imageX < w && imageY < h) {
			color = wheelBitmap.getPixel((int) imageX, (int) imageY);
		}
		
		// Only fully opaque pixels count as part of the wheel.
		alpha = color >>> 24;
		
		switch (evaction & 0xff) {
		
		case MotionEvent.ACTION_DOWN:
			// There is no break here, so a down event falls through and selects at once.
			dragging = (alpha == 255);
		
		case MotionEvent.ACTION_MOVE:
			
			if (dragging) {
				// Invalidates the old knob area before the knob moves; the new area is invalidated
				// below.
				invalidateKnob();
				if (alpha == 255) {
					hueColor = color;
					knobX = x;
					knobY = y;
				} else {
					// calculate angle in radians of the touch relative to the wheel's center
					double angleRad = Math.atan2(x - centerX, y - centerY) + (3 * Math.PI / 2);
					double dstRatio;
					double dx, dy;
					
					// find color on the ring using the given angle
					dstRatio = diameter / 2f;
					dx = Math.sin(angleRad);
					dy = Math.cos(angleRad);

					// Steps one pixel inward from the rim until an opaque pixel is hit, clamping a
					// drag outside the wheel to its edge; the loop ends only when such a pixel is
					// found.
					do {
						x = (int) Math.round(dstRatio * dy + diameter / 2f);
						y = (int) Math.round(dstRatio * (-1) * dx + diameter / 2f);
						if (x >= 0 && y >= 0 && x < w && y < h) {
							color = wheelBitmap.getPixel(x, y);
							alpha = color >>> 24;
						}
						dstRatio--;
					} while (alpha < 0xff);
					
					hueColor = color;
					
					// calculate knob position
					knobX = x + offsetX;
					knobY = y + offsetY;
				}
				
				// Applies the current brightness to the picked color and reports the result with
				// isUser true.
				this.color = ColorUtil.adjustBrightness(hueColor, brightness);
				invalidateKnob();
				notifyColorChange(hueColor, this.color, true);
			}
			break;

		case MotionEvent.ACTION_UP:
			dragging = false;
			break;
		}

		// Consuming every event keeps the move and up events of the gesture coming.
		return true;
	}
	
	public void setBrightness(float brightness) {
		if (this.brightness != brightness) {
			this.brightness = brightness;
			double[] hsb = ColorUtil.rgbToHsb(hueColor);
			// Keeps the hue and saturation of hueColor and applies the new brightness; the full
			// invalidate redraws the wheel with the new tint.
			color = ColorUtil.hsbToRgb(hsb[0], hsb[1], brightness);
			invalidate();
			notifyColorChange(hueColor, color, false);
		}
	}

	public void setColor(int color) {
		double[] hsb = ColorUtil.rgbToHsb(color);
		// hsb[0] is treated as a fraction of a turn and saturation as a fraction of the radius, so
		// zero saturation lands at the center. Hue 0.25 at saturation 1 with diameter 300 gives
		// angle π/2, dx = 0 and dy = 150, so the knob sits 150 px above the center.
		double angleRad = hsb[0] * 2 * Math.PI;
		double radius = hsb[1] * diameter / 2d;
		float brightness = (float) hsb[2];
		
		double dx = Math.cos(angleRad) * radius;
		double dy = Math.sin(angleRad) * radius;
		
		this.color = color;
		hueColor = ColorUtil.hsbToRgb(hsb[0], hsb[1], 1);

		knobX = (int) Math.round(offsetX + diameter / 2f + dx);
		// dy is subtracted because screen y grows downward.
		knobY = (int) Math.round(offsetY + diameter / 2f - dy);

		// Only a brightness change alters the wheel's tint, so otherwise redrawing the knob area
		// is enough.
		if (brightness != this.brightness) {
			this.brightness = brightness;
			invalidate();
		} else {
			invalidateKnob();
		}

		notifyColorChange(hueColor, this.color, false);
	}
	
	public void setOnColorChangeListener(IntPairChangeListener listener) {
		this.listener = listener;
	}
}
