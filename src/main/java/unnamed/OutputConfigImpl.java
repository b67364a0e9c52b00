/* Stand-in for a library fragment: session-configuration implementation, type only. */
package unnamed;

public interface OutputConfigImpl {
}
