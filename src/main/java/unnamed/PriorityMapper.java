/* Stand-in for a library fragment: priority codes, only what LocationProvider uses. */
package unnamed;

public final class PriorityMapper {
    public static EventPriority fromCode(int code) {
        return EventPriority.values()[code];
    }
}
