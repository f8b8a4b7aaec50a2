/*
 * A SeekBar running from 0 to 255 whose track shows the alpha_bg bitmap, tiled, under a gradient
 * that fades from fully transparent to the current color at full opacity. The track drawable is
 * built by updateGradient and rebuilt whenever the size or the color changes. An
 * AlphaBarSeekListener is given this bar. notifyChange passes an int and a user flag on to the
 * IntChangeListener, if one is set.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.cynobex.main.R;

import unnamed.AlphaBarSeekListener;
import unnamed.IntChangeListener;

public class AlphaBar extends SeekBar {

	// represents the color that is painted over the alpha gradient bg
	private int color = 0x00ffffff;
	/**
	 * Read from the alpha_bg resource in init; the cast there requires that resource to be a
	 * BitmapDrawable.
	 */
	private Bitmap background;
	private IntChangeListener changeListener;
	
	public AlphaBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AlphaBar(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		Drawable draw = getContext().getResources().getDrawable(R.drawable.alpha_bg);
		background = ((BitmapDrawable) draw).getBitmap();
		// A max of 255 maps progress one-to-one onto an 8-bit alpha; starting at 255 means fully
		// opaque.
		setMax(255);
		setOnSeekBarChangeListener(new AlphaBarSeekListener(this));
		setProgress(255);
	}
	
	public void updateGradient() {
		// Setup shader with the combined bg and gradient

		BitmapShader bgShader = new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// Alpha bits passed to setColor are overwritten, e.g. 0x00336699 becomes 0xff336699, so
		// the gradient always ends opaque.
		int fullColor = color | (0xff << 24);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The start color 0 is fully transparent, so the tiled bitmap shows through at the low
		// end; the line runs diagonally from the padded origin to (width, height).
		LinearGradient gradient = new LinearGradient(0, 0, width, height, 0, fullColor, Shader.TileMode.CLAMP);
		// SRC_OVER draws the gradient on top of the tiled bitmap.
		ComposeShader combinedShader = new ComposeShader(bgShader, gradient, PorterDuff.Mode.SRC_OVER);
		
		ShapeDrawable gradDraw = new ShapeDrawable(new RectShape());
		gradDraw.getPaint().setShader(combinedShader);
		gradDraw.setDither(true);
		gradDraw.setBounds(0, 0, width, height);		
		setProgressDrawable(gradDraw);
	}
	
	public void notifyChange(int value, boolean isUser) {
		if (changeListener != null) {
			changeListener.onIntChanged(value, isUser);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are 0 before layout, so the gradient is rebuilt here once the real size
		// is known.
		updateGradient();
	}
	
	public int getValue() {
		return getProgress();
	}
	
	public void setColor(int color) {
		// Rebuilds only on a real change; before layout the rebuild uses a zero size and is redone
		// in onSizeChanged.
		if (color != this.color) {
			this.color = color;
			updateGradient();
		}
	}

	public void setOnChangeListener(IntChangeListener listener) {
		this.changeListener = listener;
	}
	
	public void setValue(int value) {
		setProgress(value);
	}
}
