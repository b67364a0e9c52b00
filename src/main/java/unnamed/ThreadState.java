/* Stand-in for a library fragment: thread state, type only. */
package unnamed;

public interface ThreadState {
}
