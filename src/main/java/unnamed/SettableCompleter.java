/* Stand-in for a library fragment: completer holding its future. */
package unnamed;

public final class SettableCompleter {
    public SettableFuture future;
}
