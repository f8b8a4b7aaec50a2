/*
 * Runs on the dialog's handler after the task finishes. It shows the done message when the task
 * asks for it and delays the caller's callback until that info dialog closes. Otherwise it calls
 * the callback at once, passing this runnable as the result.
 */
package unnamed;

class TaskCompleteRunnable implements Runnable {
    final ProgressTaskDialog owner;
    final BackgroundTask task;

    TaskCompleteRunnable(ProgressTaskDialog owner, BackgroundTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        String message = task.getDoneMessage();

        // A null done message skips the info dialog even when getShowResult is true.
        if (task.getShowResult() && message != null) {
            Dialogs.createInfoDialog(owner.getContext(),
                    message, new TaskCompleteCallback(this));
        } else if (owner.callback != null) {
            owner.callback.onResult(this);
        }
    }
}
