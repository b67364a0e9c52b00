/* Stand-in for a library fragment: delivery task, only what DispatchTask uses. */
package unnamed;

public final class DeliveryTask implements Runnable {
    public final int kind;
    public final TaskRunner runner;
    public final Object argument;

    public DeliveryTask(int kind, TaskRunner runner, Object argument) {
        this.kind = kind;
        this.runner = runner;
        this.argument = argument;
    }

    @Override
    public final void run() {
    }
}
