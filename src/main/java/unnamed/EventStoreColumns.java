/* Stand-in for a library fragment: event store columns, only what LocationProvider uses. */
package unnamed;

public final class EventStoreColumns {
}
