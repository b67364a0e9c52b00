/* Stand-in for a library fragment: session reference kept by ServiceHolder, type only. */
package unnamed;

public interface Session {
}
