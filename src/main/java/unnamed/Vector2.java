package unnamed;

/**
 * Represents two-dimensional vector
 */
public class Vector2 {
	/** Vector's X coordinate */
	public float x;
	/** Vector's Y coordinate */
	public float y;
	public Vector2 (float x, float y) {
		this.x = x;
		this.y = y;
	}
}
