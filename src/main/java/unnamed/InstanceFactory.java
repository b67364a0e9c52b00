/* Stand-in for a library fragment: component factory, only what DispatchCallback uses. */
package unnamed;

public interface InstanceFactory {
    Object create(DependencyContainer container);
}
