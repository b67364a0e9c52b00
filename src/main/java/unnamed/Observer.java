/* Stand-in for a library fragment: observer, only what DispatchTask uses. */
package unnamed;

public interface Observer {
}
