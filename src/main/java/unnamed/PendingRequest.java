/*
 * Immutable holder that ties a work request to its result callback and to the Runnable that
 * performs it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class PendingRequest {
    public final WorkRequest workRequest;
    public final Function1 receiver;
    public final Runnable task;

    public PendingRequest(WorkRequest workRequest, Function1 resultCallback, Runnable task) {
        this.workRequest = workRequest;
        this.receiver = resultCallback;
        this.task = task;
    }
}
