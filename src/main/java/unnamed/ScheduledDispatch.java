/*
 * When run, this scheduled task passes its stored event to the dispatcher, and the long is handed
 * to ScheduledTask.
 */
package unnamed;

public final class ScheduledDispatch extends ScheduledTask {
    public final PendingEvent event;
    public final EventDispatcher listener;

    public ScheduledDispatch(PendingEvent pendingEvent, long j, EventDispatcher eventDispatcher) {
        super(j);
        this.event = pendingEvent;
        this.listener = eventDispatcher;
    }

    @Override
    public final void run() {
        this.listener.dispatch(this.event);
    }

    @Override
    public final String toString() {
        // Appends the dispatcher's string form to the base task's description.
        return super.toString() + this.listener;
    }
}
