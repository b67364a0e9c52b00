/* Stand-in for a library fragment: component container, only what LocationProvider uses. */
package unnamed;

public interface ComponentContainer {
}
