/* Library fragment's stand-in: a call result. */
package unnamed;

public interface ResultPayload {
}
