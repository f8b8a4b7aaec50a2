package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * A task that runs its work on a background thread and notifies listeners
 * about progress, completion and errors.
 */
public abstract class BackgroundTask {

	private Context context;
	private boolean showResult;
	private boolean cancelable;
	private boolean cancelled;
	private TaskCompletionListener completionListener;
	private TaskErrorListener errorListener;
	private int progress;
	/**
	 * Set by the runner only when the work completed without cancellation.
	 */
	boolean finished;
	/**
	 * Non-null while the task runs; the runner clears it when it ends.
	 */
	Thread worker;
		
	public BackgroundTask (Context context) {
		this.context = context;
		this.cancelable = true;
		this.showResult = true;
	}
	
	public Context getContext () {
		return context;
	}

	/**
	 * Sets the percentage completed.
	 */
	protected void setProgress (int percentage) throws InterruptedException {
		// Once cancelled, any update below 100 aborts the work; 100 still passes.
		if (isCancelled() && percentage < 100) {
			throw new InterruptedException();
		}
		// Listeners hear only changes; repeating the same percentage is silent.
		if (this.progress != percentage) {
			this.progress = percentage;
			if (completionListener != null) {
				completionListener.onProgress(percentage);
			}
		}
	}

	public void setErrorListener (TaskErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setCompletionListener (TaskCompletionListener listener) {
		this.completionListener = listener;
	}

	protected void publishStatus (String status) {
		if (completionListener != null) {
			completionListener.onStatus(status);
		}
	}

	protected void reportError (Throwable t) {
		if (errorListener != null) {
			errorListener.onError(t);
		}
	}
	
	public void setCancelable (boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setShowResult (boolean showResult) {
		this.showResult = showResult;
	}

	public boolean isCancelled () {
		return cancelled;
	}

	public boolean getCancelable () {
		return cancelable;
	}
	
	public boolean getShowResult () {
		return showResult;
	}
	
	// this runs in the worker thread, so it may block
	public abstract void doInBackground () throws IOException, CacheException;
	
	/**
	 * Called in the worker thread after the work has completed without cancellation.
	 */
	public void onFinish () {
	}
	
	/**
	 * Requests cancellation, returns immediately. Does nothing when the task is not running.
	 */
	public void cancel () {
		// Only interrupts; work that neither reports progress nor blocks interruptibly runs on,
		// but completion is then not reported.
		Thread running = worker;
		if (running != null) {
			cancelled = true;
			running.interrupt();
		}
	} 
	
	public void start () {
		// worker is cleared when the runner ends, so a finished or cancelled task can be started
		// again.
		if (worker != null) {
			throw new IllegalStateException("Task is already running!");
		}
		cancelled = false;
		worker = new Thread(new BackgroundTaskRunner(this));
		worker.start();
	}
	
	protected void notifyCompletion () {
		if (completionListener != null) {
			completionListener.onTaskFinished(this);
		}
	}
	
	public String getWorkingMessage () {
		return "Working...";
	}
	
	public String getDoneMessage () {
		return "Done!";
	}
	
}
