/*
 * Cancels the background task whenever the progress dialog is cancelled, by its Cancel button or
 * by the back key.
 */
package unnamed;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    private final ProgressTaskDialog owner;
    private final BackgroundTask task;

    TaskCancelListener(ProgressTaskDialog owner, BackgroundTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
