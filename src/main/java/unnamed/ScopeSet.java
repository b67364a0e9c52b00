/* Library fragment's stand-in: a set of scopes. */
package unnamed;

public interface ScopeSet {
}
