/* Stand-in for a library fragment: settable future, only its constructor. */
package unnamed;

public final class ResolvableFuture {
}
