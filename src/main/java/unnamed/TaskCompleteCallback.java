package unnamed;

/**
 * Forwards the info dialog's close to the caller's callback, passing the completion runnable as
 * the result.
 */
class TaskCompleteCallback implements ResultCallback {
    private final TaskCompleteRunnable owner;

    TaskCompleteCallback(TaskCompleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        if (owner.owner.callback != null) {
            owner.owner.callback.onResult(owner);
        }
    }
}
