/* Stand-in for a library fragment: session state callback, type only. */
package unnamed;

public interface StateCallback {
}
