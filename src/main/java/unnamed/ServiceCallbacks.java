/* Library fragment's stand-in: a service broker's callbacks. */
package unnamed;

public interface ServiceCallbacks {
}
