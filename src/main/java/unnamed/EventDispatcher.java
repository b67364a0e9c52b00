/* Stand-in for a library fragment: dispatcher of PendingEvents. */
package unnamed;

public interface EventDispatcher {
    void dispatch(PendingEvent event);
}
