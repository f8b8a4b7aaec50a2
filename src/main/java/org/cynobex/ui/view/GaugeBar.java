/*
 * A horizontal control with optional "-" and "+" buttons on either side of a vertical container
 * that holds a SeekBar and a small label. The seek bar runs from 0 to 10000 internally. getValue
 * maps its progress to an integer in [minValue, maxValue], squaring it first when nonLinear is
 * set. setValue applies the inverse, using a square root. The settings hasButtons, labelFormat and
 * nonLinear come from unprefixed XML attributes. The seek and button listener objects are given
 * this bar. The static accessors hand out the label refresh and the live listener and observer
 * lists.
 */
package org.cynobex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppContext;
import unnamed.GaugeDecrementListener;
import unnamed.GaugeIncrementListener;
import unnamed.GaugeSeekListener;
import unnamed.GaugeValueListener;
import unnamed.MathUtil;

/** Gauge bar with a Slider, label and increment/decrement buttons
 */
public class GaugeBar extends LinearLayout {

	// ========================================================================
	// Controls
	// ========================================================================
	
	private SeekBar seekBar; 
	/**
	 * Both stay null when hasButtons is false.
	 */
	private Button decrementButton, incrementButton;
	private TextView label;
	private LinearLayout container;

	// ========================================================================
	// State
	// ========================================================================

	private int minValue, maxValue;
	private boolean nonLinear = false;
	/**
	 * Passed to String.format with an int, so a custom format must accept one int argument.
	 */
	private String labelFormat = "%d";

	// listeners that get called when value changes
	private List listeners = new LinkedList();

	private List observers = new LinkedList();
	
	// ========================================================================
	// Set-up code
	// ========================================================================

	public GaugeBar(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		container = new LinearLayout(context);
		container.setOrientation(VERTICAL);
		
		float dpi = AppContext.getDensityDpi();
		// dpi is cast to int before the division, e.g. 320 dpi gives 32 px.
		int smallSpacing = (int) dpi / 10;
		
		// Attributes are read with a null namespace, so they must be unprefixed in XML; the
		// AttributeSet must not be null.
		boolean hasButtons = attributes.getAttributeBooleanValue(null, "hasButtons", true);
		boolean narrow = AppContext.isNarrowScreen();
		
		if (hasButtons) {
			decrementButton = new Button(context);
			decrementButton.setText("-");
			decrementButton.setPadding(smallSpacing, 0, smallSpacing, 0);
			
			incrementButton = new Button(context);
			incrementButton.setText("+");
			incrementButton.setPadding(smallSpacing, 0, smallSpacing, 0);
		}
		
		label = new TextView(context);
		seekBar = new SeekBar(context);

		label.setTextSize(11f);
		
		label.setPadding(smallSpacing / 2, narrow ? 2 : LayoutParams.WRAP_CONTENT, 0, 0);
		
		// Reused as a smaller spacing for the seek bar, e.g. 320 dpi gives 10 px; it is halved
		// again below on narrow screens.
		smallSpacing = (int) dpi / 30;
		seekBar.setPadding(smallSpacing, 3, smallSpacing, 0);
		
		container.addView(seekBar);
		container.addView(label);

		smallSpacing = narrow ? (smallSpacing / 2) : smallSpacing;
		container.setPadding(smallSpacing, 1, smallSpacing, 0);
		
		setOrientation(HORIZONTAL);
		
		if (hasButtons) {
			addView(decrementButton);
			decrementButton.setOnClickListener(new GaugeDecrementListener(this));
			
			if (narrow) {
				// The layout params exist only after addView, so this must follow it.
				MarginLayoutParams params = 
					((MarginLayoutParams) decrementButton.getLayoutParams());
				
				params.topMargin = 0;
				params.bottomMargin = -10;
			}
		}
		
		// A weight of 1 lets the container take the width left between the buttons.
		addView(container, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				1));
		
		if (hasButtons) {
			addView(incrementButton);
			incrementButton.setOnClickListener(new GaugeIncrementListener(this));
			
			if (narrow) {
				MarginLayoutParams params = 
					((MarginLayoutParams) incrementButton.getLayoutParams());
				
				params.topMargin = 0;
				params.bottomMargin = -10;
			}
			
		}
		
		// A minimum width of 1.4 times dpi pixels, about 1.4 inches.
		seekBar.setMinimumWidth((int) (dpi * 1.4d));
		// 10000 steps keep the resolution independent of the value range.
		seekBar.setMax(10000);

		String labelFormatFromProps =
			attributes.getAttributeValue(null, "labelFormat");

		if (labelFormatFromProps != null) {
			labelFormat = labelFormatFromProps;
		}
		nonLinear = attributes.getAttributeBooleanValue(null, "nonLinear", false);		
		
		seekBar.setOnSeekBarChangeListener(new GaugeSeekListener(this));
	}

	private void updateLabel() {
		int value = getValue();
		label.setText(String.format(labelFormat, value));
	}
	
	/**
	 * Static accessors; the lists are returned directly, so callers change the bar's own lists.
	 */
	public static void refreshLabel(GaugeBar self) {
		self.updateLabel();
	}
	
	public static List getListeners(GaugeBar self) {
		return self.listeners;
	}
	
	public static List getObservers(GaugeBar self) {
		return self.observers;
	}
	
	// ========================================================================
	// Interface methods
	// ========================================================================

	public int getValue() {
		// Maps progress to the range. With min 0 and max 100, progress 5000 gives 0.5 and so 50
		// when linear, or 0.25 and so 25 when nonLinear, which gives finer steps near the minimum.
		double progress = seekBar.getProgress() / 10000d;
		
		double normalised = nonLinear
			? progress * progress
			: progress;
		
		double ranged = normalised * (maxValue - minValue);
		return (int) Math.round(ranged) + minValue;
	}

	public void addValueListener(GaugeValueListener listener) {
		// Nulls are rejected here, so every list entry added by this method is non-null.
		if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null!");
		}

		listeners.add(listener);
	}
	
	public void increment() {
		int value = getValue();
		// Goes through setValue, so the step is rounded onto the nearest progress value.
		if (value < maxValue) {
			setValue(value + 1);
		}
	}
	
	public void decrement() {
		int value = getValue();
		if (value > minValue) {
			setValue(value - 1);
		}
	}
	
	public void setMaxValue(int maxValue) {
		// Changing the bounds does not move the seek bar; the same progress then maps to a new
		// value.
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setValue(int value) {
		value = MathUtil.clamp(value, minValue, maxValue);
		// The inverse of getValue: with min 0 and max 100, nonLinear value 25 gives linear 0.25,
		// square root 0.5 and progress 5000, which reads back as 25.
		double linear = (double) (value - minValue) / (maxValue - minValue);
		double transformed = nonLinear ? Math.sqrt(linear) : linear;

		seekBar.setProgress((int) Math.round(transformed * 10000));
	}
}
