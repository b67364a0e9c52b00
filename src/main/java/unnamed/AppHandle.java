/* Stand-in for a library fragment: app handle, only what DispatchCallback uses. */
package unnamed;

public interface AppHandle {
    String getPersistenceKey();
}
