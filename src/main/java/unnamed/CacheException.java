/*
 * Checked exception whose string form is just its message text.
 */
package unnamed;

public class CacheException extends Exception {

	public CacheException(String message) {
		super(message);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
