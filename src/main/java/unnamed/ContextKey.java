/* Stand-in for a library fragment: key of a ContextChain element, type only. */
package unnamed;

public interface ContextKey {
}
