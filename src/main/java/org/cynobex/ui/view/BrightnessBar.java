/*
 * A SeekBar with 1000 steps whose track is a gradient from opaque black to the current color at
 * full opacity, so its position reads as a brightness between 0 and 1. updateGradient builds the
 * track drawable and runs again on each resize and each color change. A BrightnessBarSeekListener
 * is given this bar. notifyChange passes a float on to the FloatChangeListener, if one is set.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.BrightnessBarSeekListener;
import unnamed.FloatChangeListener;

public class BrightnessBar extends SeekBar {

	private FloatChangeListener changeListener;

	private int color = 0xffffff;
	
	public BrightnessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BrightnessBar(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// 1000 steps give a resolution of 0.001 in getValue and setValue.
		setMax(1000);
		setOnSeekBarChangeListener(new BrightnessBarSeekListener(this));
		setProgress(1000);
	}
	
	public void updateGradient() {
		// Setup gradient from black to the full color
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Forces full opacity, e.g. the default 0xffffff becomes 0xffffffff.
		int fullColor = color | (0xff << 24);
		// 0xff << 24 is opaque black, the zero-brightness end.
		LinearGradient gradient = new LinearGradient(0, 0, width, height, 0xff << 24, fullColor, Shader.TileMode.CLAMP);
		
		ShapeDrawable gradDraw = new ShapeDrawable(new RectShape());
		gradDraw.getPaint().setShader(gradient);
		gradDraw.setDither(true);
		gradDraw.setBounds(0, 0, width, height);		
		setProgressDrawable(gradDraw);
	}
	
	public void notifyChange(float value, boolean isUser) {
		if (changeListener != null) {
			changeListener.onFloatChanged(value, isUser);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size is only known after layout, so the gradient is rebuilt for each new size.
		updateGradient();
	}
	
	public float getValue() {
		// Progress 500 gives 0.5f.
		return getProgress() / 1000.0f;
	}
	
	public void setColor(int color) {
		if (color != this.color) {
			this.color = color;
			updateGradient();
		}
	}

	public void setOnChangeListener(FloatChangeListener listener) {
		this.changeListener = listener;
	}
	
	public void setValue(float value) {
		// Rounds to the nearest step, e.g. 0.4567 gives progress 457.
		setProgress(Math.round(1000 * value));
	}
}
