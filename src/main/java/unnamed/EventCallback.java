/* Stand-in for a library fragment: menu presenter callback, only what LocationProvider uses. */
package unnamed;

public interface EventCallback {
    void onEventStored(EventItem key, boolean fromCache);

    boolean isSupported(EventItem key);
}
