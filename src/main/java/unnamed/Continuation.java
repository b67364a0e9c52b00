/* Stand-in for a library fragment: coroutine continuation, type only. */
package unnamed;

public interface Continuation {
}
