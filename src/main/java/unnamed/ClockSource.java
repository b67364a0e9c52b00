/* Stand-in for a library fragment: executor of a session configuration, type only. */
package unnamed;

public interface ClockSource {
}
