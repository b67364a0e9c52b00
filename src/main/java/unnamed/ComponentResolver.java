/* Stand-in for a library fragment: registry of closing sessions and resolver of dependencies, only what SessionCloseTask and LocationProvider use. */
package unnamed;

public abstract class ComponentResolver {
    public final Object lock = new Object();
    public Object closingSessions;

    public abstract Object resolve(Object key);
}
