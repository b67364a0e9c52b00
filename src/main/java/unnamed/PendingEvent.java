/* Stand-in for a library fragment: event of an event loop, type only. */
package unnamed;

public final class PendingEvent {
}
