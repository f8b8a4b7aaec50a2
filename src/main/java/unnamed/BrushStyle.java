package unnamed;

import org.cynobex.main.R;

/**
 * Brush tip styles, shown five to a row in the brush dialog. Each names its tip image, how the tip
 * turns along a stroke, and whether its stamps add up (textured) or keep the stronger alpha.
 */
public enum BrushStyle {
	SOLID(DynamicsMode.NONE, false, R.drawable.tip_solid),
	SQUARE(DynamicsMode.NONE, false, R.drawable.tip_square),
	FLAT(DynamicsMode.CURVE, false, R.drawable.tip_flat),
	DIAMOND(DynamicsMode.CURVE, true, R.drawable.tip_diamond),
	TRIANGLE(DynamicsMode.PERIOD, true, R.drawable.tip_triangle);

	private DynamicsMode dynamicsMode;
	private boolean textured;
	private int drawableId;

	private BrushStyle(DynamicsMode dynamicsMode, boolean textured, int drawableId) {
		this.dynamicsMode = dynamicsMode;
		this.textured = textured;
		this.drawableId = drawableId;
	}

	public DynamicsMode getDynamicsMode() {
		return dynamicsMode;
	}

	public boolean isTextured() {
		return textured;
	}

	/**
	 * An untextured tip is one clipped shape.
	 */
	public boolean isClipped() {
		return !textured;
	}

	public int getDrawableId() {
		return drawableId;
	}
}
