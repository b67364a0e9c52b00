/* Stand-in for a library fragment: future resolver, only what DispatchCallback uses. */
package unnamed;

public interface CompleterBinder {
    Object onUpdate(FutureCompleter completer);
}
