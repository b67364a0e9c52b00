/* Stand-in for a library fragment: event store, only what LocationProvider uses. */
package unnamed;

public final class EventStore {
    public static final EventStoreColumns columns = new EventStoreColumns();
}
