/*
 * Publishes an active or inactive state to observers, each stored with its executor in listeners.
 * addObserver, removeObserver and fetchData run their work through the host's executor. setActive
 * notifies listeners only when the state actually changes, and becoming inactive first cancels and
 * clears all pending futures.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ListenerStateDispatcher implements DataSource, StateObservable {
    public final CameraController host;
    public final LinkedHashMap listeners;
    public ActiveState state;
    public final ArrayList pendingFutures;

    public ListenerStateDispatcher(CameraController controller) {
        host = controller;
        listeners = new LinkedHashMap();
        state = ActiveState.INACTIVE;
        pendingFutures = new ArrayList();
    }

    public final void setActive(boolean active) {
        ActiveState inactive = ActiveState.INACTIVE;
        ActiveState newState;
        if (active) {
            newState = ActiveState.ACTIVE;
        } else {
            newState = inactive;
        }
        if (state != newState) {
            state = newState;
            if (newState == inactive) {
                // Cancellation may interrupt the futures; the list is cleared afterwards so the
                // next deactivation finds it empty.
                ArrayList futures = this.pendingFutures;
                int size = futures.size();
                int i = 0;
                while (i < size) {
                    Object o = futures.get(i);
                    i++;
                    ((CancellableFuture) o).cancel(true);
                }
                futures.clear();
            }
            // Posts a task carrying the entry and the new state to each listener's own executor;
            // if an executor rejects it, the error is logged and the remaining listeners are still
            // notified.
            for (Map.Entry entry : (Set<Map.Entry>) listeners.entrySet()) {
                try {
                    ((Executor) entry.getValue()).execute(new IndexedRunnable(29, entry, newState));
                } catch (RejectedExecutionException e) {
                    StreamUtils.logError(host.tag, "Unable to post to the supplied executor.", e);
                }
            }
        }
    }

    @Override
    public final void addObserver(Executor executor, StateObserver observer) {
        host.executor.execute(new LogWriter(this, observer, executor));
    }

    @Override
    public final void removeObserver(StateObserver observer) {
        host.executor.execute(new ProviderRunnable(0, this, observer));
    }

    @Override
    public final CancellableFuture fetchData() {
        // The completer is tagged with the Joiner class until the task is posted, then with
        // "fetchData"; if posting throws, the returned future fails with that exception instead of
        // the call throwing.
        Completer completer = new Completer();
        completer.cancellationFuture = new ResolvableFuture();
        SafeFuture future = new SafeFuture(completer);
        completer.future = future;
        completer.tag = Joiner.class;
        try {
            host.executor.execute(new FetchDataTask(this, completer, 0));
            completer.tag = "fetchData";
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
