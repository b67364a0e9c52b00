/* Stand-in for a library fragment: fold function of a ContextChain, type only. */
package unnamed;

public interface FoldOperation {
}
