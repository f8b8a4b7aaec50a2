/*
 * A TextView whose background is a three-layer LayerDrawable: a white triangle over the
 * upper-right half, a black triangle over the lower-left half, and a solid color layer on top.
 * setColor swaps only that top layer. A translucent color therefore shows its alpha against both
 * white and black.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorPreview extends TextView {

	private int color = 0;
	private LayerDrawable layers;
	
	public ColorPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ColorPreview(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		
		Path p = new Path();
		p.moveTo(0, 0);
		p.lineTo(10, 0);
		p.lineTo(10, 10);
		p.close();
		// A PathShape with a standard size of 10x10 scales the path to the drawable's bounds, so
		// each triangle covers half the view at any size.
		ShapeDrawable whiteTriangle = new ShapeDrawable(new PathShape(p, 10, 10));
		whiteTriangle.getPaint().setColor(Color.WHITE);

		p = new Path();
		p.moveTo(0, 0);
		p.lineTo(0, 10);
		p.lineTo(10, 10);
		p.close();
		ShapeDrawable blackTriangle = new ShapeDrawable(new PathShape(p, 10, 10));
		blackTriangle.getPaint().setColor(Color.BLACK);
		
		ColorDrawable colorLayer = new ColorDrawable(0xff00ff00);
		layers = new LayerDrawable(new Drawable[] { whiteTriangle, blackTriangle, colorLayer });
		// Layer index 2, the color layer, gets the id 2, which setColor uses to replace it.
		layers.setId(2, 2);

		setBackgroundDrawable(layers);
	}

	public void setColor(int color) {
		if (color != this.color) {
			this.color = color;
			// A new ColorDrawable replaces the top layer by its id; the two triangles stay
			// unchanged.
			layers.setDrawableByLayerId(2, new ColorDrawable(color));
			invalidate();
		}
	}
}
