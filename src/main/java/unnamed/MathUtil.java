/*
 * Static numeric helpers for rounding, Euclidean distance, integer clamping and a direction angle
 * in degrees.
 */
package unnamed;

public class MathUtil {
	/**
	 * Truncates toward zero, then adjusts by the fraction, so 2.5 gives 3 but -2.5 gives -2.
	 */
	public static int round(double f) {
		double fract = f - (int) f;
		int i = (int) f;
		if (fract >= 0.5) i++;
		else if (fract < -0.5) i--;
		return i;
	}
	
	public static float distance(float a, float b, float c, float d) {
		float dx = c - a;
		float dy = d - b;
		
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	public static int clamp(int value, int min, int max) {
		if (value < min) return min;
		else if (value > max) return max;
		else return value;
	}
	
	/**
	 * Get angle [0; 360) using specified delta
	 */
	public static float angleOf(double dy, double dx) {
		boolean quadrant1 = dx >= 0;
		boolean quadrant2 = dy >= 0;

		if (!quadrant1) dx = -dx;
		if (!quadrant2) dy = -dy;
		// acos of |dx|, which must lie in [-1, 1], gives 0..90 degrees, and the signs then pick
		// the quadrant: dx=-0.5, dy=0.5 gives 180-60 = 120.
		float angle = (float) (Math.acos(dx) * 180 / Math.PI);

		if (quadrant1 && quadrant2) angle = angle;
		else if (!quadrant1 && quadrant2) angle = 180 - angle;
		else if (!quadrant1 && !quadrant2) angle = 180 + angle;
		else angle = 360 - angle;
		return angle;
	}	
	
}
