package unnamed;

/**
 * Receives the error that ended a background task.
 */
public interface TaskCompletionListener {
	void onError (Throwable error);
}
