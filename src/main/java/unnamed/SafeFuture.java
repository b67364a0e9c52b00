/* Stand-in for a library fragment: future completed through a Completer, only what ListenerStateDispatcher calls. */
package unnamed;

public final class SafeFuture implements CancellableFuture {
    public SafeFuture(Completer completer) {
    }

    public final void setException(Throwable error) {
    }

    @Override
    public final boolean cancel(boolean mayInterrupt) {
        return false;
    }
}
