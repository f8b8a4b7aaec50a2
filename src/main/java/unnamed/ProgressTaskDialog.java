/*
 * Shows an indeterminate progress dialog for a BackgroundTask and registers itself as the task's
 * error and completion listener. Each task callback posts a runnable to a Handler made on the
 * constructing thread, so dialog updates run on that thread. Completion and errors dismiss the
 * dialog first; the posted runnable then shows the outcome and, on completion, reaches the
 * optional ResultCallback. Cancelling the dialog by button or back key calls task.cancel().
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class ProgressTaskDialog extends ProgressDialog implements
        TaskErrorListener, TaskCompletionListener {
    /**
     * Bound to the looper of the thread running the constructor, which must therefore have one.
     */
    private Handler handler;

    /**
     * Package-private so TaskCompleteRunnable and TaskCompleteCallback can reach it; null when the
     * two-argument factory is used.
     */
    ResultCallback callback;
    private BackgroundTask task;

    private ProgressTaskDialog(Context context, BackgroundTask task,
            ResultCallback callback) {
        super(context);

        handler = new Handler();

        this.task = task;
        this.callback = callback;

        setIndeterminate(true);
        setTitle(null);
        setMessage(task.getWorkingMessage());

        // Cancel button appears only when getCancelable is true. The back key still cancels
        // through the OnCancelListener.
        if (task.getCancelable()) {
            setButton("Cancel", new TaskCancelClickListener(this));
        }

        setOnCancelListener(new TaskCancelListener(this, task));

        // Registered last, after the dialog is configured; nothing here starts the task.
        task.setErrorListener(this);
        task.setCompletionListener(this);
    }

    public static void showTaskDialog(Context context, BackgroundTask task) {
        ProgressTaskDialog taskDialog = new ProgressTaskDialog(context, task, null);
        taskDialog.show();
    }

    public static void showTaskDialog(Context context, BackgroundTask task,
            ResultCallback callback) {
        ProgressTaskDialog taskDialog = new ProgressTaskDialog(context, task, callback);
        taskDialog.show();
    }

    @Override
    public void onStatus(final String message) {
        handler.post(new TaskMessageRunnable(this, message));
    }

    @Override
    public void onProgress(int value) {
    }

    @Override
    public void onTaskFinished(BackgroundTask task) {
        // The dialog closes at once; the completion handling runs later on the handler's thread.
        dismiss();

        handler.post(new TaskCompleteRunnable(this, task));
    }

    @Override
    public void onError(final Throwable error) {
        dismiss();

        error.printStackTrace();

        handler.post(new TaskErrorRunnable(this, error));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
