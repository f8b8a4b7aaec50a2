package unnamed;

/**
 * Receives progress updates and the completion of a background task.
 */
public interface TaskCompletionListener extends TaskProgressListener {
	/**
	 * Called when the task's work has completed without cancellation.
	 */
	void onTaskFinished (BackgroundTask task);
}
