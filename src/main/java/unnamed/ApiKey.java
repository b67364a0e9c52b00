/* Library fragment's stand-in: an API's key. */
package unnamed;

public interface ApiKey {
}
