/* Library fragment's stand-in: a client that holds results. */
package unnamed;

public interface ResultHolder {
}
