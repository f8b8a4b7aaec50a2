/*
 * Drives one BackgroundTask on its worker thread: progress starts at 0, the task's work runs, and
 * only an uncancelled run is marked finished, then gets onFinish and the completion callback in
 * that order.
 */
package unnamed;

class BackgroundTaskRunner implements Runnable {
	final BackgroundTask task;
	
	BackgroundTaskRunner (BackgroundTask task) {
		this.task = task;
	}
	
    @Override 
    public void run () {
        try {
        	task.setProgress(0);
            task.doInBackground();
            if (!task.isCancelled()) {
            	task.finished = true;
            	task.onFinish();
            	task.notifyCompletion();
            }
        }
        catch (InterruptedException e) {
        	// cancelled
        }
        catch (Throwable t) {
        	// Any other failure, including runtime exceptions, goes to the error listener instead
        	// of escaping the thread.
        	task.reportError(t);
        }        
        // Reached after every outcome, so a later start call does not see the task as still
        // running.
        task.worker = null;
    }
}
