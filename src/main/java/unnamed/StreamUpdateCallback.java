/* Stand-in for a library fragment: stream update callback, only what DispatchCallback uses. */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StreamUpdateCallback {
    public final AtomicBoolean done;
    public final FutureCompleter completer;
    public final StreamState state;

    public StreamUpdateCallback(AtomicBoolean done, FutureCompleter completer, StreamState state) {
        this.done = done;
        this.completer = completer;
        this.state = state;
    }
}
