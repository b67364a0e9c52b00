/* Stand-in for a library fragment: notify task, only what DispatchTask uses. */
package unnamed;

public final class NotifyTask implements Runnable {
    public final int kind;
    public final TaskRunner runner;
    public final Notifier notifier;

    public NotifyTask(TaskRunner runner, Notifier notifier, int kind) {
        this.kind = kind;
        this.runner = runner;
        this.notifier = notifier;
    }

    @Override
    public final void run() {
    }
}
