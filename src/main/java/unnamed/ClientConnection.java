/* Library fragment's stand-in: the connected client an API call runs on. */
package unnamed;

public interface ClientConnection {
}
