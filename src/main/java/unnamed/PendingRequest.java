/*
 * Immutable holder that ties a work request to its result callback and to the Runnable that
 * performs it.
 */
package unnamed;

public final class PendingRequest {
    public final WorkRequest workRequest;
    public final PropertyAccessor receiver;
    public final Runnable task;

    public PendingRequest(WorkRequest workRequest, PropertyAccessor resultCallback, Runnable task) {
        this.workRequest = workRequest;
        this.receiver = resultCallback;
        this.task = task;
    }
}
