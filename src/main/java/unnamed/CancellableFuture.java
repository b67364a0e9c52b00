/* Stand-in for a library fragment: cancellable future. */
package unnamed;

public interface CancellableFuture {
    boolean cancel(boolean mayInterrupt);
}
