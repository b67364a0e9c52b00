/* Stand-in for a library fragment: stored event, only what LocationProvider uses. */
package unnamed;

public final class PersistedEvent {
    public final String backendName;
    public final byte[] extras;
    public final EventPriority priority;

    public PersistedEvent(String backendName, byte[] extras, EventPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
