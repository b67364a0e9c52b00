/* Library fragment's stand-in: a work request. */
package unnamed;

public interface WorkRequest {
}
