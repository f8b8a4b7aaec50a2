package unnamed;

/**
 * Receives the error that ended a background task.
 */
public interface TaskErrorListener {
	void onError (Throwable error);
}
