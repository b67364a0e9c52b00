/* Stand-in for a library fragment: listener list node of a future, type only. */
package unnamed;

public final class ListenerNode {
}
