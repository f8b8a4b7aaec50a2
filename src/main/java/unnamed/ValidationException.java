package unnamed;

/**
 * Thrown when a form's input is refused; the message tells the user what to correct.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
