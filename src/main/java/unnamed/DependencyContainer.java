/* Stand-in for a library fragment: component container, only what DispatchCallback uses. */
package unnamed;

public interface DependencyContainer {
}
