/* Library fragment's stand-in: a client's key. */
package unnamed;

public interface ClientKey {
}
