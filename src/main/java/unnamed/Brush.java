package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * Represents a brush tip: its size, shape, color and spacing.
 */
public class Brush {

	/**
	 * Created lazily by addBrushChangeListener. Holds BrushChangeListenerType elements with no duplicates.
	 */
	private Vector listeners;
	/**
	 * While set, setters change state without notifying. The copy methods use it to send a single
	 * notification at the end.
	 */
	private boolean suppressNotify;
	/**
	 * Both caches depend on color, size and style only. invalidateCache clears them together, and
	 * spacing changes leave them alone.
	 */
	private Bitmap cachedBitmap;
	private int[] cachedPixels;

	private int color = 0xFF000000;
	private int size = 15;
	private BrushStyle style = BrushStyle.SOLID;
	private int spacing = 7;
	private int angle = 0;
	
	
	/**
	 * Creates brush with given color, size, style, spacing
	 * @param color The color as a 32-bit value
	 * @param size Brush diameter in pixels
	 * @param spacing Spacing between stamped brush tips in percentage of tip diameter
	 * @param style style of the brush
	 */
	public Brush(int color, int size, int spacing, BrushStyle style) {
		this.color = color;
		this.size = size;
		this.spacing = spacing;
		this.style = style;
	}

	/**
	 * Creates a new Brush by copying another brush
	 */
	public Brush(Brush otherBrush) {
		copyColorFrom(otherBrush);
	}
	
	/**
	 * Creates a brush with default settings
	 */
	public Brush() {
	}
	
	/**
	 * Notifies listeners
	 */
	private void notifyListeners() {
		if (suppressNotify) return;
		if (listeners != null) {
			for (int i = 0, n = listeners.size(); i < n; i++) {
				((BrushChangeListenerType) listeners.elementAt(i)).onBrushChanged(this);
			}
		}
	}
	
	/**
	 * Clears bitmap cache
	 */
	private void invalidateCache() {
		if (cachedBitmap != null) {
			// Recycling frees the pixels, so any bitmap obtained earlier from getBitmap is
			// unusable after a color, size, style or alpha change.
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		cachedPixels = null;
	}
	
	/**
	 * Advances the brush angle by 29 degrees
	 * @return Current brush angle
	 */
	public int nextAngle() {
		// Steps by 29 degrees and wraps once. For example, 348 + 29 = 377 becomes 17.
		angle += 29;
		if (angle >= 360) angle -= 360;
		return angle;
	}
	
	
	/**
	 * Sets opacity (alpha value)
	 *
	 * @param v Alpha value [0..255]
	 */
	public void setAlpha(int v) {
		// Only the low 8 bits of v survive the shift into the top byte.
		if (v==getAlpha()) return;
		color = color & 0x00FFFFFF;
		color = color | (v << 24);
		invalidateCache();
		notifyListeners();
	}

	/**
	 * Copies size, style, spacing and alpha from another brush
	 * @param otherBrush
	 */
	public void copyFrom(Brush otherBrush) {
		// Each setter is silenced. finally clears the flag and sends exactly one notification,
		// even if nothing changed or a setter threw.
		suppressNotify = true;
		try {
			// RGB is not copied here; only alpha is.
			setSize(otherBrush.getSize());
			setStyle(otherBrush.getStyle());
			setSpacing(otherBrush.getSpacing());
			setAlpha(otherBrush.getAlpha());
		} finally {
			suppressNotify = false;
			notifyListeners();
		}
	}

	public void addBrushChangeListener(BrushChangeListenerType l) {
		if (listeners == null) listeners = new Vector();
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	public void removeBrushChangeListener(BrushChangeListenerType l) {
		if (listeners != null) listeners.removeElement(l);
	}

	/**
	 * Sets brush style
	 * @param style
	 */
	public void setStyle(BrushStyle style) {
		if (this.style!=style) {
			this.style = style;
			invalidateCache();
			notifyListeners();
		}
	}
	
	public DynamicsMode getStyleMode() {
		return style.getDynamicsMode();
	}

	/**
	 * Sets brush color
	 * @param color Color value in integer ARGB form
	 */
	public void setColor(int color) {
		if (this.color!=color) {
			this.color = color;
			invalidateCache();
			notifyListeners();
		}
	}
	
	/**
	 * Copies size, style, spacing and color from other brush
	 * @param otherBrush
	 */
	public void copyColorFrom(Brush otherBrush) {
		suppressNotify = true;
		try {
			setSize(otherBrush.getSize());
			setStyle(otherBrush.getStyle());
			setSpacing(otherBrush.getSpacing());
			setColor(otherBrush.getColor());
		} finally {
			suppressNotify = false;
			notifyListeners();
		}
	}
	
	/**
	 * Returns bitmap representation for brush.
	 * You should not modify the returned object if you wish to change brush values later.
	 */
	public Bitmap getBitmap() {
		// The returned bitmap is shared and gets recycled on the next visual change.
		if (cachedBitmap == null) {
			cachedBitmap = BrushRenderer.renderBrushTip(this);
		}
		return cachedBitmap;
	}

	/**
	 * Sets brush color RGB component
	 * @param color Color value in integer RGB form
	 */
	public void setRgb(int color) {
		// Keeps the current alpha. 0x80FF0000 with setRgb(0x00FF00) becomes 0x8000FF00.
		color = 0x00FFFFFF & color;
		if (getRgb() != color) {
			int alphaMask = this.color & 0xFF000000;
			this.color = color;
			this.color |= alphaMask;
			invalidateCache();
			notifyListeners();
		}
	}

	/**
	 * Sets brush size in pixels.
	 * @param size The diameter of the brush
	 */
	public void setSize(int size) {
		if (this.size!=size) {
			this.size = size;
			invalidateCache();
			notifyListeners();
		}
	}

	/**
	 * Provides an array of brush tip pixels
	 * @return An array of ARGB color values containing brush bitmap
	 */
	public int[] getPixels() {
		if (cachedPixels == null) {
			// Reads size x size pixels. This relies on the rendered tip being exactly size pixels
			// square.
			cachedPixels = new int[size * size];
			getBitmap().getPixels(cachedPixels, 0, size, 0, 0, size, size);
		}
		return cachedPixels;
	}
	
	/**
	 * Returns packed int color
	 * @return The packed color as a 32-bit value.
	 */
	public int getColor() {
		return color;
	}
	
	/**
	 * Sets brush spacing as percentage of brush size
	 * @param spacing Brush spacing, ignored unless positive
	 */
	public void setSpacing(int spacing) {
		// The tip image does not depend on spacing, so the caches stay valid.
		if (spacing > 0 && spacing != this.spacing) {
			this.spacing = spacing;
			notifyListeners();
		}
	}

	/**
	 * Returns brush RGB color component
	 * @return The packed color value as a 24-bit value
	 */
	public int getRgb() {
		return color & 0xFFFFFF;
	}

	/**
	 * Returns brush size
	 * @return The brush size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns brush style
	 * @return Brush style
	 */
	public BrushStyle getStyle() {
		return style;
	}
	
	/**
	 * Angle and listeners are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Brush other = (Brush) obj;
		if (this.color != other.color) {
			return false;
		}
		if (this.size != other.size) {
			return false;
		}
		if (this.style != other.style) {
			return false;
		}
		if (this.spacing != other.spacing) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		hash = 79 * hash + this.color;
		hash = 79 * hash + this.size;
		hash = 79 * hash + this.style.hashCode();
		hash = 79 * hash + this.spacing;
		return hash;
	}

	/**
	 * Gets the transparency of the brush with range 0 (fully transparent)
	 * to 255 (fully opaque)
	 */
	public int getAlpha() {
		return (color >> 24) & 0xFF;
	}

	/**
	 * Currently set spacing between brush tips in percents
	 */
	public int getSpacing() {
		return spacing;
	}

	/**
	 * Brush spacing in pixels, never less than 0.05 pixel
	 * 
	 * @return spacing value in pixels
	 */
	public float getSpacingPixels() {
		// Size 15 with spacing 7 gives 1.05 px. The 0.05 floor keeps the stamp step above zero.
		float s = (float) size * spacing / 100;
		return (s < 0.05f) ? 0.05f : s;
	}
}
