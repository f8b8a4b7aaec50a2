package unnamed;

/**
 * Represents two-dimensional vector
 */
public class Vector2 {
	/** Vector's X coordinate */
	public float x;
	/** Vector's Y coordinate */
	public float y;
	/**
	 * s1 becomes x and s2 becomes y, stored as given.
	 */
	public Vector2 (float s1, float s2) {
		this.x = s1;
		this.y = s2;
	}
}
