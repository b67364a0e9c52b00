/* Stand-in for a library fragment: event priority, only what LocationProvider uses. */
package unnamed;

public enum EventPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
