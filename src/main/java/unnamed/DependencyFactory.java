/* Stand-in for a library fragment: component factory, only what LocationProvider uses. */
package unnamed;

public interface DependencyFactory {
    Object create(ComponentContainer container);
}
