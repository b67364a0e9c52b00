/* Stand-in for a library fragment: state observer, type only. */
package unnamed;

public interface StateObserver {
}
