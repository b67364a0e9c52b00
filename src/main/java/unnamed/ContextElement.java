/* Stand-in for a library fragment: element of a ContextChain. */
package unnamed;

public interface ContextElement extends ContextChain {
}
