/* Stand-in for a library fragment: qualified dependency key, only what LocationProvider uses. */
package unnamed;

public final class DependencyKey {
    public final Class qualifier;
    public final Class type;

    public DependencyKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }
}
