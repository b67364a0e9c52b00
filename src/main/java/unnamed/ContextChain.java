/*
 * Keyed chain of context elements, supporting lookup, key removal, combination and folding.
 */
package unnamed;

public interface ContextChain {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    ContextChain minusKey(ContextKey key);

    ContextChain plus(ContextChain context);
}
