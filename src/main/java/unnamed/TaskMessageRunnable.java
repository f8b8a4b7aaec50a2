/*
 * Replaces the progress dialog's message on the handler's thread, adding "..." so that "Saving"
 * shows as "Saving...".
 */
package unnamed;

class TaskMessageRunnable implements Runnable {
    private final ProgressTaskDialog owner;
    private final String message;

    TaskMessageRunnable(ProgressTaskDialog owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.setMessage(message + "...");
    }
}
