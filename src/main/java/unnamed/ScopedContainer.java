/* Stand-in for a library fragment: component container, only what DispatchCallback uses. */
package unnamed;

public interface ScopedContainer extends DependencyContainer {
    Object get(Class type);

    Object getProvider(QualifiedKey key);

    Object getDeferred(Class type);

    Object getQualified(QualifiedKey key);
}
