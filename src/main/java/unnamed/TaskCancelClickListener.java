/*
 * Cancel-button handler that cancels the progress dialog; Dialog.cancel then fires its
 * OnCancelListener, which cancels the task.
 */
package unnamed;

import android.content.DialogInterface;

class TaskCancelClickListener implements DialogInterface.OnClickListener {

    private final ProgressTaskDialog owner;

    TaskCancelClickListener(ProgressTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancel();
    }
}
