/*
 * Shows the task error's message in an error dialog on the handler's thread; on failure the
 * caller's ResultCallback is never called.
 */
package unnamed;

class TaskErrorRunnable implements Runnable {
    private final ProgressTaskDialog owner;
    private final Throwable error;

    TaskErrorRunnable(ProgressTaskDialog owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Dialogs.createErrorDialog(owner.getContext(), error.getMessage());
    }
}
