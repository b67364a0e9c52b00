/* Stand-in for a library fragment: session config, type only. */
package unnamed;

public final class SessionConfig {
}
