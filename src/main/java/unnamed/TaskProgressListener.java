package unnamed;

/**
 * Receives progress and status updates of a background task.
 */
public interface TaskProgressListener {
	/**
	 * Called on the task's thread, only when the value changes.
	 */
	void onProgress (int percentage);
	void onStatus (String status);
}
