/* Stand-in for a library fragment: completer of a future, only the fields ListenerStateDispatcher sets. */
package unnamed;

public final class Completer {
    public Object tag;
    public SafeFuture future;
    public ResolvableFuture cancellationFuture;
}
